package com.ralvevex.app1178.view.videoplayer

import android.graphics.drawable.Drawable

/**
 * The look of a player's time bar: the played part, the rest, and the scrubber handle.
 */
class PlayerViewStyle(val playedColor: Int, val unplayedColor: Int, val scrubberDrawable: Drawable)
