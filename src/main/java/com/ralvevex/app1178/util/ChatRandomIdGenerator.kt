/*
 * Produces a 20-character chat identifier from lowercase letters and digits.
 */
package com.ralvevex.app1178.util

import java.util.Random

private const val ID_ALPHABET = "abcdefghijklmnopqrstuvwxyz1234567890"

private const val ID_LENGTH = 20

fun generateChatRandomId() : String {
    val rnd = Random()

    val sb = StringBuilder()
    for (i in 0 until ID_LENGTH) {
        // nextInt(36) yields 0 to 35, so each character comes from the alphabet.
        sb.append(ID_ALPHABET[rnd.nextInt(ID_ALPHABET.length)])
    }

    return sb.toString()
}
