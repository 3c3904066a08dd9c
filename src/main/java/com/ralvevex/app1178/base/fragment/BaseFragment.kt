/*
 * Fragment base that ends its presenter's work each time the fragment's view is destroyed.
 */
package com.ralvevex.app1178.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract fun getPresenter() : BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
}
