/*
 * Empty class that is not a data class, so two instances never compare equal.
 */
package com.ralvevex.app1178.model.eventbus

class TryAgainEvent
