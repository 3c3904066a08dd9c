/*
 * Shows a product's list of Description items in a vertical RecyclerView, and leaves the layout,
 * the cart menu and the title handling to subclasses. A subclass's newInstance packs the list with
 * getArgumentsBundle. onViewCreated reads the list back under the same key, sets the title and
 * binds the adapter. onCreate must run first, because it sets menuController, which the adapter
 * and the menu counter use.
 */
package com.ralvevex.app1178.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuActivity
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app1178.model.shop.productdetails.Description
import com.ralvevex.app1178.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app1178.util.extension.android.view

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    /**
     * Stays null until onViewCreated reads the arguments, and remains null if no arguments were
     * supplied.
     */
    private var aboutProductModels: ArrayList<Description>? = null

    protected lateinit var menuController: MenuController

    companion object {
        val TAG: String = BaseAboutProductFragment::class.java.name

        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuId(): Int

    protected abstract fun setTitle(title: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Throws ClassCastException unless the hosting activity is a MenuActivity, so every host
        // must be one.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the list with the same key that getArgumentsBundle writes.
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        val title = getString(R.string.DETAILS)
        // Subclasses find the toolbar through the fragment's view, which already exists once
        // onViewCreated runs.
        setTitle(title)
        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater!!.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so the cart counter in the menu is refreshed every
        // time.
        val productCartManager = menuController.productCartManager
        productCartManager.updateCounter(menu!!, menuController)

        super.onPrepareOptionsMenu(menu)
    }

    private fun initRecycler() {
        val llManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val rvAdapter = AboutProductRecyclerAdapter(menuController)

        // For a null or empty list, no layout manager or adapter is attached, so the list stays
        // blank.
        aboutProductModels?.takeIf { it.isNotEmpty() }?.let {
            aboutProductRv.layoutManager = llManager
            aboutProductRv.adapter = rvAdapter
            rvAdapter.updateList(it)
        }
    }

    protected fun getArgumentsBundle(aboutProductModels: List<Description>) : Bundle {
        val bundle = Bundle()
        // Copies into an ArrayList because putParcelableArrayList accepts only that type.
        bundle.putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
        return bundle
    }

    /**
     * Turns the navigation drawer off while this screen is shown.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
