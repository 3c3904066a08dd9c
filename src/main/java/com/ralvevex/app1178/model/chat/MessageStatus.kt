package com.ralvevex.app1178.model.chat

/**
 * NOT_SENT marks a local message that failed or is still being sent.
 */
enum class MessageStatus {
    NOT_SENT,
    SENT,
    SEEN,
}
