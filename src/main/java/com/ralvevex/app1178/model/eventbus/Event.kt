/*
 * Declares no members, so implementing it only tags a class as an Event.
 */
package com.ralvevex.app1178.model.eventbus

interface Event
