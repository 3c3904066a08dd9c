/*
 * Marker class with no fields, so its type alone is the whole message.
 */
package com.ralvevex.app1178.model.eventbus.profile

class UserLoggedOutEvent
