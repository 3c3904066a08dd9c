package com.ralvevex.app1178.model.eventbus.feed

/**
 * Carries no fields; instances are distinguishable only by type and identity.
 */
class FeedFocusReachedEvent
