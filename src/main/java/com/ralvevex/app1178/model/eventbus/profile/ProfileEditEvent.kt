/*
 * Marker class with no fields, so any listener can go only by its type.
 */
package com.ralvevex.app1178.model.eventbus.profile

class ProfileEditEvent
