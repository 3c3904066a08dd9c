/*
 * Declares a class with no members, carrying no state or behaviour.
 */
package com.ralvevex.app1178.fragment.feed.newsfeed

class ToggleLikeSubscriberKt {

}
