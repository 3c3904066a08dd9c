/*
 * Supplies the essential-style chat room. It chooses its layout and writes the title into the base
 * toolbar. It styles that toolbar together with a status bar looked up from the fragment view.
 * Once the base view is created, it sets the message field's hint.
 */
package com.ralvevex.app1178.fragment.chat.room

import android.os.Bundle
import android.view.View
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app1178.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        // view!! throws if this runs before the fragment view exists or after it has been
        // destroyed.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view!!.findViewById(R.id.statusBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

    companion object {
        fun newInstance(conversationData: ChatConversationData): BlueberryChatRoomFragment {
            return BlueberryChatRoomFragment().apply {
                arguments = getChatConversationArgBundle(conversationData)
            }
        }
    }
}
