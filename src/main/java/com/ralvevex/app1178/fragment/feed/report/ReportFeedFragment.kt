/*
 * Lets the user pick one of three report reasons for a feed item and submit it. A click first
 * checks that a reason is chosen and that a token exists, otherwise showing a hint or opening
 * sign-in. It then builds a ReportModel from the feed id argument and the chosen index, puts the
 * button into progress, and hands the model to the presenter. The presenter answers through the
 * view callbacks, whose toast, back navigation and error state are deferred by the pending
 * executor.
 */
package com.ralvevex.app1178.fragment.feed.report

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app1178.R
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.base.fragment.BaseFragment
import com.ralvevex.app1178.base.fragment.BasePresenter
import com.ralvevex.app1178.model.feed.ReportModel
import com.ralvevex.app1178.util.PendingUIExecutor
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app1178.util.extension.android.castActivity
import com.ralvevex.app1178.util.toast.ToastType
import com.ralvevex.app1178.util.toast.showErrorToast
import com.ralvevex.app1178.util.toast.showToast
import com.ralvevex.app1178.view.cpb.CircularProgressButton

import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    /**
     * Assigned in onViewCreated; because it is lateinit, reading it earlier, for example through
     * getPresenter, throws.
     */
    private lateinit var presenter: ReportFeedContract.Presenter
    /**
     * Obtained from the host activity in onAttach; it supplies brand color, account state,
     * navigation and the feed repository the presenter uses.
     */
    private lateinit var menuController: MenuController

    /**
     * Resolved once on first access, so it may only be read after the view exists; the array order
     * defines the reason index sent in the report, with reportOption1 as 0.
     */
    private val radioButtons by lazy {
        arrayOf(requireView().findViewById<AppCompatRadioButton>(R.id.reportOption1),
                requireView().findViewById<AppCompatRadioButton>(R.id.reportOption2),
                requireView().findViewById<AppCompatRadioButton>(R.id.reportOption3))
    }

    // Delays result handling until the button morphing animation has finished
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.tag(TAG).v("onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        val toolbarView = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBarView = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbarView, statusBarView)
        presenter = ReportFeedPresenter(this, menuController)
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).apply {
            setIndeterminateProgressMode(true)
            setBackgroundColor(menuController.brandColor)
            setOnClickListener { onReportClicked(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun onReportClicked(view: View) {
        Timber.tag(TAG).v("onReportClicked")
        // No request is sent without a chosen reason, and without a token the user is sent to
        // sign-in and the choice is not submitted.
        if (!isSomethingChosen()) {
            showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
        } else {
            if (menuController.accountManager.isTokenExist) {
                requestReportFeed()
            } else {
                menuController.navigationController.goLoginSignIn()
            }
        }
    }

    private fun isSomethingChosen(): Boolean {
        return radioButtons.any { it.isChecked }
    }

    private fun requestReportFeed() {
        Timber.tag(TAG).v("requestReportFeed")
        // Falls back to -1 when the argument is missing, as when the fragment is not created
        // through newInstance; the value is sent as is.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        val chooseIndex = chooseIndex()
        val report = ReportModel(feedId, chooseIndex)
        // The button enters its progress state before the request starts, so the later success or
        // error call changes it from there.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()
        presenter.reportFeed(report)
    }

    private fun chooseIndex(): Int {
        var chosenButton: AppCompatRadioButton? = null
        // any stops at the first checked button, so with only reportOption2 checked the result is
        // 1, and with buttons 0 and 2 both checked it would be 0. With none checked it returns -1,
        // a case onReportClicked keeps from reaching here.
        radioButtons.any {
            if (it.isChecked) {
                chosenButton = it
                true
            } else {
                false
            }
        }
        return if (chosenButton != null) radioButtons.indexOf(chosenButton) else -1
    }

    override fun onReportFeedSuccess() {
        Timber.tag(TAG).v("onReportFeedSuccess")
        // The success state shows at once, while the toast and popping back off the stack wait for
        // the executor's delay.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressSuccess()
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onReportFeedError")
        // Unlike success, the error state itself is deferred too, so the button keeps its progress
        // look until this block runs.
        afterMorphingExecutor.runPending {
            requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    /**
     * Reports the drawer as disabled for this screen.
     */
    override fun isDrawerEnabled() = false

    companion object {

        val TAG = ReportFeedFragment::class.java.simpleName

        private val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The only shown way to pass the feed id; requestReportFeed reads it back from the
         * arguments under FEED_ID_EXTRA.
         */
        fun newInstance(feedId: Int): ReportFeedFragment {
            return ReportFeedFragment().apply { arguments = Bundle().apply { putInt(FEED_ID_EXTRA, feedId) } }
        }
    }
}
