/*
 * Serves fragments for a view pager from a plain list, by index, in the order they were added;
 * clear empties that list.
 */
package com.ralvevex.app1178.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList: MutableList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Returning null means the adapter keeps no state for restoration.
     */
    override fun saveState(): Nothing? {
        return null
    }

    fun addFragment(fragment: Fragment): Boolean {
        return fragmentList.add(fragment)
    }

    fun clear() {
        fragmentList.clear()
    }
}
