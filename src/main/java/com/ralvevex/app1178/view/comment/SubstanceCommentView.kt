/*
 * Shows a comment together with a three-dots button that opens a popup menu with edit and delete
 * entries. Choosing an entry posts a CommentEditEvent or CommentDeleteEvent carrying the bound
 * model to the default EventBus, so the action itself is handled by a subscriber. The button does
 * nothing until setData has attached its click listener.
 */
package com.ralvevex.app1178.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The listener is replaced on every setData call, so the menu always acts on the most
        // recently bound model.
        threeDotsMenuView.setOnClickListener {
            // A new menu is built on each click and anchored to the tapped view.
            val menu = PopupMenu(it.context, it)
            menu.menu.add(R.string.EDIT).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentEditEvent(model))
                // Returning true tells the menu that the click was handled.
                true
            }
            menu.menu.add(R.string.DELETE).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentDeleteEvent(model))
                true
            }
            menu.show()
        }
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }
}
