/*
 * Empty class whose type alone carries meaning, and instances compare by identity.
 */
package com.ralvevex.app1178.model.eventbus.chat

class ShowMenuEvent
