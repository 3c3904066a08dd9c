/*
 * Marker class with no fields; it compares by identity, not by content.
 */
package com.ralvevex.app1178.model.eventbus.shop

class FinishAddProductEvent
