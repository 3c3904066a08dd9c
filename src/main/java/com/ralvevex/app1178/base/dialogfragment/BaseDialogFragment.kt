/*
 * Dialog base that ends its presenter's coroutines, subscriptions and closeables whenever the
 * dialog's view is destroyed.
 */
package com.ralvevex.app1178.base.dialogfragment

import androidx.fragment.app.DialogFragment
import com.ralvevex.app1178.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    protected abstract fun getPresenter() : BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
}
