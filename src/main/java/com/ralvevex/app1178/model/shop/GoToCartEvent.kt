/*
 * A class with no payload: an instance carries no data, only its type.
 */
package com.ralvevex.app1178.model.shop

class GoToCartEvent
