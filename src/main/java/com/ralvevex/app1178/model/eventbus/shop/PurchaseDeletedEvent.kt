/*
 * Marker class with no fields, kept apart by type from PurchaseDeleteEvent, which carries a
 * purchase.
 */
package com.ralvevex.app1178.model.eventbus.shop

class PurchaseDeletedEvent
