/*
 * Wraps one CommentModel; generated equals, hashCode and copy follow that field.
 */
package com.ralvevex.app1178.model.eventbus.feed

import com.ralvevex.app1178.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)
