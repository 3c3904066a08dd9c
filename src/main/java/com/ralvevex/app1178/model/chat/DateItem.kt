/*
 * Chat-list row holding an optional date.
 */
package com.ralvevex.app1178.model.chat

import java.util.Date

data class DateItem(var date: Date? = null) : ListItem() {
    /**
     * 0 equals ListItem.TYPE_DATE.
     */
    override val type: Int = 0
}
