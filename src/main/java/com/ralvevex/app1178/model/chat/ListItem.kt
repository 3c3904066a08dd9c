/*
 * Base for chat-list rows whose subclasses give an integer type, such as TYPE_DATE.
 */
package com.ralvevex.app1178.model.chat

abstract class ListItem {

    abstract val type: Int

    companion object {
        const val TYPE_DATE = 0
        const val TYPE_MESSAGE = 1
    }
}
