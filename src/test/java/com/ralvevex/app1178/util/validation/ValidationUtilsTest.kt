/*
 * Pins which inputs the validation helpers accept. A six-character password passes, while five
 * characters, an empty string or a line break fail. An email or cell phone must match its pattern,
 * and null fails for the phone.
 */
package com.ralvevex.app1178.util.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules sign-up and sign-in check before they call the server. */
@RunWith(RobolectricTestRunner::class)
class ValidationUtilsTest {

    @Test
    fun passwordNeedsSixCharactersOnOneLine() {
        assertTrue(isValidPassword("secret"))
        assertFalse(isValidPassword("short"))
        assertFalse(isValidPassword("sec\nret"))
        assertFalse(isValidPassword(""))
    }

    @Test
    fun emailAndPhoneFollowTheirPatterns() {
        assertTrue(isValidEmail("ann@example.com"))
        assertFalse(isValidEmail("ann@"))
        assertTrue(isValidCellPhone("+1 555 123 4567"))
        assertFalse(isValidCellPhone(null))
        assertFalse(isValidCellPhone("phone"))
    }
}
