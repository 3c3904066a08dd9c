/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.ralvevex.app1178.model.eventbus.login

class LogInEvent
