/*
 * Ties a presenter's lifetime to the activity: onDestroy runs the activity's own teardown first,
 * then the presenter's.
 */
package com.ralvevex.app1178.activity.base

import com.ralvevex.app1178.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }
}
