// Stand-in for ExoPlayer 2.9's DataSource: a type only, as no media is read here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
