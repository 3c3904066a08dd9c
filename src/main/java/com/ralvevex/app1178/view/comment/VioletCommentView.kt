/*
 * Shows a comment with a date line built from its creation time, plus a three-dots button that
 * opens a custom popup window with edit and delete buttons. Each button posts the matching event
 * with the bound model to the default EventBus, then closes the popup. The popup only works after
 * setData has attached the click listener.
 */
package com.ralvevex.app1178.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.ralvevex.app1178.R
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app1178.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app1178.util.extension.android.setVisible
import com.ralvevex.app1178.util.extension.android.view
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The resource pattern goes through Html.fromHtml, so markup in the pattern is rendered
        // instead of being shown as text.
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        threeDotsMenuView.setOnClickListener { showPopupMenu(model) }
    }

    /**
     * DateTime(Long) reads the value as epoch milliseconds and uses the default time zone, and the
     * short month name follows the default locale.
     */
    private fun formatDate(time: Long): String {
        val time1 = DateTime(time)
        val year = time1.year
        val asShortText = time1.monthOfYear().asShortText
        val s = extractDateString(year, asShortText, time1.dayOfMonth)
        return s
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        // The pattern receives its arguments in this order: year as Int, month name as String, day
        // of month as Int. Its placeholders must match that order.
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }

    private fun showPopupMenu(model : CommentModel){
        val view = LayoutInflater.from(threeDotsMenuView.context).inflate(R.layout.comment_popup_menu_violet, null)
        // Passing true makes the window focusable, so it takes input focus while it is shown.
        val popupWindow = PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT, true)

        view.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            // Dismissing right after posting keeps the popup from staying open over the list.
            popupWindow.dismiss()
        }

        view.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            popupWindow.dismiss()
        }

        // showAsDropDown places the window below the anchor. The y offset of minus 56 dp,
        // converted to pixels, moves it up by that amount.
        popupWindow.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }
}
