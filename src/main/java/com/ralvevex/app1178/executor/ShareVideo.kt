/*
 * Holds the name of a video to download and the text to share with it.
 */
package com.ralvevex.app1178.executor

class ShareVideo(val videoName: String, val shareText: String)
