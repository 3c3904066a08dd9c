/*
 * Marker class with no fields and no behavior beyond its type.
 */
package com.ralvevex.app1178.model.eventbus.shop

class GoToShopCategoriesEvent
