/*
 * Gender of an account; MALE is the Account default.
 */
package com.ralvevex.app1178.model.account.acountmodel

enum class Gender {
    MALE,
    FEMALE,
}
