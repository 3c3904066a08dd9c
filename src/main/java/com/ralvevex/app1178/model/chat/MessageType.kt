package com.ralvevex.app1178.model.chat

/**
 * SIMPLE is text and/or attachments; LOCATION carries a location.
 */
enum class MessageType {
    SIMPLE,
    LOCATION,
}
