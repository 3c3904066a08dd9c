/*
 * Serves a fixed, ordered set of fragment pages to a ViewPager. Each page can have an optional tab
 * item, whose name becomes the page title. Pages are registered in order through addFragment, so
 * the order of those calls sets each page's pager index.
 */
package com.ralvevex.app1178.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ralvevex.app1178.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Kept index-aligned with fragments; a null entry gives a page with no title.
     */
    private val tabsItems: MutableList<TabsItem?> = ArrayList()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): String? {
        val tabsItem = tabsItems[position]
        return tabsItem?.name
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // every page is recreated on notifyDataSetChanged
        return PagerAdapter.POSITION_NONE
    }
}
