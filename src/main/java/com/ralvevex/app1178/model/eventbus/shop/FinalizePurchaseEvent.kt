/*
 * Marker class with no fields, so only its type identifies it.
 */
package com.ralvevex.app1178.model.eventbus.shop

class FinalizePurchaseEvent
