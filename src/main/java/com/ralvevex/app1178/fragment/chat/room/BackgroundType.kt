/*
 * Enumerates four background positions: single, top, middle and bottom.
 */
package com.ralvevex.app1178.fragment.chat.room

enum class BackgroundType {
    SINGLE, TOP, MIDDLE, BOTTOM
}
