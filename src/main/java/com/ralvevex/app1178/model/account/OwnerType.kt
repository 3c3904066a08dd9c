package com.ralvevex.app1178.model.account

/**
 * Who wrote a post or a like: a client of the business, or the business itself.
 */
enum class OwnerType {
    CLIENT,
    ADMIN,
}
