// Stand-in for the maker's geekmedia ExoAudioPlayer: audio can't be decoded here, so a started source plays zero length and completes on the next main-loop turn.
package com.geekapps.geekmedia.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ExoAudioPlayer {

    public interface Listener {

        void onProgress(long positionMs, long durationMs);

        void onCompletion();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private String source;
    private boolean playing;
    private long positionMs;

    private ExoAudioPlayer() {
    }

    public static ExoAudioPlayer from(Context context) {
        return new ExoAudioPlayer();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // A URL or file path; the same source resumes where it was paused.
    public void play(String source) {
        if (!source.equals(this.source)) positionMs = 0;
        this.source = source;
        playing = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (listener != null) listener.onProgress(positionMs, 0);
        mainHandler.post(this::complete);
    }

    public void pause() {
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        pause();
        positionMs = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void complete() {
        playing = false;
        positionMs = 0;
        if (listener != null) listener.onCompletion();
    }
}
