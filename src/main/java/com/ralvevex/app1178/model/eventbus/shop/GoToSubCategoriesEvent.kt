/*
 * Marker class with no fields, so its type is its only content.
 */
package com.ralvevex.app1178.model.eventbus.shop

class GoToSubCategoriesEvent
