/*
 * Supplies the essential-style variant of the chat history screen. It binds a status bar and a
 * toolbar from its own layout, then styles them through the menu controller once the base view
 * exists. Titles go to that toolbar, and the placeholder is tinted with the brand color.
 */
package com.ralvevex.app1178.fragment.chat.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {
    private val statusBar by view<View>(R.id.status_bar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_blueberry_chat_history

    companion object {

        fun newInstance() = BlueberryChatHistoryFragment()
    }
}
