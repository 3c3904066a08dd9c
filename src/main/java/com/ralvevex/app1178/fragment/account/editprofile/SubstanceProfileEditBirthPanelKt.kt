/*
 * Declares an empty class with no members or behavior.
 */
package com.ralvevex.app1178.fragment.account.editprofile

class SubstanceProfileEditBirthPanelKt {
}
