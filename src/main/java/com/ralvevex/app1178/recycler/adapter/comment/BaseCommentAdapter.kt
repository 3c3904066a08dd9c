/*
 * Keeps an ordered list of comments and binds each row with the id of the comment being edited, so
 * holders can tell which row is in edit mode. Subclasses supply only the row view holder. The
 * shared list is changed through the add, edit and delete methods, each of which notifies the
 * RecyclerView.
 */
package com.ralvevex.app1178.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app1178.activity.menu.MenuController
import com.ralvevex.app1178.model.comment.commentmodel.CommentModel
import com.ralvevex.app1178.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app1178.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController)
    : RecyclerView.Adapter<BaseCommentViewHolder>() {

    /**
     * Passed to every bound holder. Changing it rebinds all rows, so the old and the new editing
     * row both redraw.
     */
    private var editingCommentId: Int? = null

    protected val items: MutableList<CommentModel> = mutableListOf()

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Returns 0 for an empty list, otherwise the id of the last comment.
     */
    fun getLastCommentId(): Int {
        return if (items.isEmptyOrNullCollection()) 0
        else items.last().id
    }

    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Returns null when no comment has this id. Otherwise it changes the text in place and clears
     * editing mode, whose full rebind also shows the new text.
     */
    fun edit(commentId: Int, newText: String): Unit? {
        val editedComment = items.firstOrNull { it.id == commentId }
        return editedComment?.let {
            it.text = newText
            updateEditingComment(null)
        }
    }

    fun delete(comment: CommentModel): Unit? {
        // indexOf compares with equals and returns -1 when the comment is absent, which matches
        // NO_POSITION, so nothing is removed and null is returned.
        val currentCommentIndex = items.indexOf(comment)
        return currentCommentIndex.takeIf { it != RecyclerView.NO_POSITION }?.let {
            items.removeAt(it)
            notifyDataSetChanged()
        }
    }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        holder.bind(items[position], editingCommentId)
    }

    override fun getItemCount() = items.size
}
