/*
 * Wraps one CommentModel in a data class, so equality compares that model.
 */
package com.ralvevex.app1178.model.eventbus.feed

import com.ralvevex.app1178.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)
