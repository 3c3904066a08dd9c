/*
 * The values an AppPopup's trigger can take, read from the server's popup list.
 */
package com.ralvevex.app1178.model.settings

enum class TriggerType {
    ANY,
    PROFILE,
    FEED,
    SHOP,
    BOOKING,
    EVENTS,
    ABOUT_US,
}
