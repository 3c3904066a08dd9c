/*
 * Marker class with no fields; not being a data class, it compares by identity.
 */
package com.ralvevex.app1178.model.eventbus.profile

class UserLoggedInEvent
