/*
 * A Blueberry-styled search screen that supplies its layout and sets the toolbar title directly.
 */
package com.ralvevex.app1178.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance(): BlueberryChatSearchFragment = BlueberryChatSearchFragment()
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Styles the toolbar and status bar before super.onViewCreated runs the shared setup;
        // menuController is already set in onAttach.
        val statusBar = requireView().findViewById(R.id.statusBar) as View
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_search_blueberry

}
