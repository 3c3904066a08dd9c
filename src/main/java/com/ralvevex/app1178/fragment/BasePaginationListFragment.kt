/*
 * Base for list screens that load more items when the list is scrolled to the bottom. Subclasses
 * supply the layout, which must contain a ProgressBar with id pb_loading. They also decide whether
 * another page is wanted and start that load. The bottom-scroll callback shows the spinner and
 * triggers the load, and hideLoading takes the spinner down after a fixed delay.
 */
package com.ralvevex.app1178.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app1178.R
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app1178.recycler.RecyclerBottomScrolledListener.BottomScrolledListener
import com.ralvevex.app1178.recycler.RecyclerTopScrolledListener.TopScrolledListener
import com.ralvevex.app1178.util.extension.android.isVisible
import com.ralvevex.app1178.util.extension.android.setVisible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView,
        BottomScrolledListener, TopScrolledListener {

    /**
     * Bound in onViewCreated, so showLoading and hideLoading must not run before it.
     */
    private lateinit var pbLoading: ProgressBar

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun isNeedToLoadMore(): Boolean

    protected abstract fun loadMoreItems()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)

    /**
     * Subclasses that override this must call super, or pbLoading stays uninitialized.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    /**
     * Helper that subclasses use to build the listener they attach to their RecyclerView. Passing
     * this fragment as the listener routes bottom scrolls to onScrolled.
     */
    protected fun getRecyclerListener(layoutManager: LinearLayoutManager,
                                      listener: BottomScrolledListener): RecyclerBottomScrolledListener =
            RecyclerBottomScrolledListener(layoutManager, listener)

    override fun onScrolled() {
        // A repeated bottom scroll starts a load only when the subclass allows it.
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected fun showLoading() {
        pbLoading.setVisible(true)
    }

    override fun hideLoading() {
        // If the spinner is already hidden, no further delayed hide is scheduled.
        if (!pbLoading.isVisible) {
            return
        }

        // The hide runs 1000 ms later on the looper of the calling thread, so the spinner stays up
        // that long after hideLoading is called.
        Handler().postDelayed({
            pbLoading.setVisible(false)
        }, PROGRESS_LOADING_DISMISS_DELAY)
    }

    companion object {
        const val PROGRESS_LOADING_DISMISS_DELAY: Long = 1000
    }
}
