/*
 * Has no payload, and two instances are never equal, so receivers match on type.
 */
package com.ralvevex.app1178.model.eventbus

class ShareLinkEvent
