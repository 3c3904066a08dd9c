/*
 * Supplies the substance-style variant of the chat history screen. It binds a substance toolbar
 * layout and an inner toolbar, and sets both up through the menu controller once the base view
 * exists. It colors the placeholder button with the brand gradient, and titles go to the inner
 * toolbar.
 */
package com.ralvevex.app1178.fragment.chat.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app1178.R
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        placeholder.setButtonColor(menuController.brandGradient)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_substance_chat_history

    companion object {
        fun newInstance() = SubstanceChatHistoryFragment()
    }
}
