/*
 * Carries no fields; instances are distinguishable only by type and identity.
 */
package com.ralvevex.app1178.model.eventbus.feed

class FeedFocusLostEvent
