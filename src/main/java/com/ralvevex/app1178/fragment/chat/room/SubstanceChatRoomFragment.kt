/*
 * Supplies the substance-style chat room. It binds a substance toolbar layout and sends titles to
 * it instead of the inner toolbar. It sets both toolbars up through the menu controller. Once the
 * base view is created, it pads the message field evenly and collapses the toolbar.
 */
package com.ralvevex.app1178.fragment.chat.room

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.util.extension.android.view
import com.ralvevex.app1178.util.initSubstanceToolbar
import com.ralvevex.app1178.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        // Collapsing runs after super, so the base setup has finished first.
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // One dimension is read in pixels and applied to all four sides, replacing whatever
        // padding the layout set.
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }

    companion object {
        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            return SubstanceChatRoomFragment().apply {
                arguments = getChatConversationArgBundle(conversationData)
            }
        }
    }
}
