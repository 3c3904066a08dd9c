/*
 * Immutable value that pairs a checked flag with an integer section id.
 */
package com.ralvevex.app1178.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
