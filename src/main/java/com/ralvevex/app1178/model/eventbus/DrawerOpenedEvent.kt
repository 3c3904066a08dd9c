/*
 * Carries no data, so its type alone is the signal, compared by identity.
 */
package com.ralvevex.app1178.model.eventbus

class DrawerOpenedEvent
