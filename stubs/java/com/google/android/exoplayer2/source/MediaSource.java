// Stand-in for ExoPlayer 2.9's MediaSource: a type only, as no media is read here.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
