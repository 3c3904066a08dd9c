/*
 * Carries no fields; as a plain class, instances compare by identity.
 */
package com.ralvevex.app1178.model.eventbus.feed

class FeedDeletedEvent
