/*
 * Marker class with no fields, kept apart by type from WishDeleteEvent, which carries the wish.
 */
package com.ralvevex.app1178.model.eventbus.shop

class WishDeletedEvent
