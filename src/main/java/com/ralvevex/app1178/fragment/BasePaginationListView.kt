/*
 * Callback that lets loading code remove the pagination spinner.
 */
package com.ralvevex.app1178.fragment

interface BasePaginationListView {
    fun hideLoading()
}
