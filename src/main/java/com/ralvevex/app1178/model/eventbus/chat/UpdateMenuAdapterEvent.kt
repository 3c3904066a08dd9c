/*
 * Empty class with no state, so each instance equals only itself.
 */
package com.ralvevex.app1178.model.eventbus.chat

class UpdateMenuAdapterEvent
