/*
 * Base fragment for profile screens that leaves layout, toolbar, title, presenter, argument
 * reading and the data request to subclasses. The host context is cast to MenuController at
 * attach, and its image downloader loads the avatar. The enter transition is postponed while
 * inflating and started either by the avatar load callback or by the error path. On error the
 * flipper shows its no-data child, and a snackbar offers a retry that calls requestProfileData
 * again.
 */
package com.ralvevex.app1178.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.util.showSnackbar
import com.ralvevex.app1178.util.extension.android.view
import com.google.android.material.appbar.CollapsingToolbarLayout

import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val contentContainer: CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    /**
     * Cast from the host context in onAttach, so a host that is not a MenuController throws
     * ClassCastException there.
     */
    protected lateinit var menuController: MenuController
    /**
     * Read in onResume, which throws if initTitle has not assigned it by then.
     */
    protected lateinit var title: String

    companion object {
        /**
         * Child indexes of profile_view_flipper; the flipper shows its first child, index 0, until
         * one of these is selected.
         */
        private const val NO_DATA_CHILD = 1
        private const val CONTENT_CHILD = 2
    }

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun initToolbar()
    // Sets [title] before it is shown in the toolbar
    abstract fun initTitle()
    abstract fun setToolbarTitle(title: String)
    abstract fun initPresenter()
    abstract fun getBundleData()
    abstract fun requestProfileData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The enter transition stays postponed until the avatar load callback in initUserAvatar
        // or a failed profile request starts it.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        getBundleData()
        initToolbar()
        // Runs after getBundleData and initToolbar and before requestProfileData, so the request
        // is made once the presenter has been initialised.
        initPresenter()
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is recomputed on every resume, not only when the view is first created.
        initTitle()
        setToolbarTitle(title)
    }

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        startPostponedEnterTransition()
        displayViewFlipperNoDataChild()
        contentContainer.showSnackbar(errorId, errorMsg) { requestProfileData() }
    }

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName,
                R.drawable.placeholder_user_image,
                R.drawable.round_image_placeholder,
                { startPostponedEnterTransition() })
    }
}
