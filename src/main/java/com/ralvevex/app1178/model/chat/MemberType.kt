/*
 * Kind of chat member: a client or the business admin.
 */
package com.ralvevex.app1178.model.chat

enum class MemberType {
    CLIENT,
    ADMIN,
}
