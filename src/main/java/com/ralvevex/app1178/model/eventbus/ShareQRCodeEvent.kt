/*
 * Holds a single URI string, and as a data class it gets value equality and copy.
 */
package com.ralvevex.app1178.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)
