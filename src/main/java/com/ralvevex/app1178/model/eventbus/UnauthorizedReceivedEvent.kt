/*
 * Has no fields, so receivers can only react to its type.
 */
package com.ralvevex.app1178.model.eventbus

class UnauthorizedReceivedEvent
