// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: keeps playWhenReady and the prepared source and reports state changes to listeners on the main thread; nothing is decoded or rendered.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;

    protected SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        // Becomes READY at once with nothing loaded, unlike ExoPlayer, where READY comes only
        // after the source has buffered.
        setState(playWhenReady, STATE_BUFFERING);
        setState(playWhenReady, STATE_READY);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getCurrentPosition() {
        // Never advances during playback, unlike ExoPlayer; only prepare and seekTo change it.
        return positionMs;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    @Override
    public void stop() {
        mediaSource = null;
        setState(playWhenReady, STATE_IDLE);
    }

    @Override
    public void release() {
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void setState(boolean playWhenReady, int playbackState) {
        if (this.playWhenReady == playWhenReady && this.playbackState == playbackState) return;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        mainHandler.post(() -> {
            for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
        });
    }
}
