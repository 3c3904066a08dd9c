/*
 * Marker class with no fields, so it carries no counter value itself.
 */
package com.ralvevex.app1178.model.eventbus.shop

class UpdateFreeCounterEvent
