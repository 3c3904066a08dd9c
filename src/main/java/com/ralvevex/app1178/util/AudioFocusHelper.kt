/*
 * Requests and abandons media audio focus, using AudioFocusRequest from Android O onward and the
 * stream-based calls before it. A module-level map ties each caller's function to one platform
 * listener, so abandoning with the same function object hands the platform the listener that was
 * registered. A request should therefore be paired with an abandon that uses the same function
 * instance, which also drops the map entry.
 */
package com.ralvevex.app1178.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * Keys are compared as the function objects themselves, so two separate lambdas with the same body
 * get separate listeners.
 */
private val focusListeners = HashMap<(Int) -> Unit, AudioManager.OnAudioFocusChangeListener>()

private fun focusListenerFor(listener: (Int) -> Unit): AudioManager.OnAudioFocusChangeListener =
        synchronized(focusListeners) {
            focusListeners.getOrPut(listener) { AudioManager.OnAudioFocusChangeListener { listener(it) } }
        }

private fun releaseFocusListener(listener: (Int) -> Unit): AudioManager.OnAudioFocusChangeListener =
        synchronized(focusListeners) {
            // With no stored entry, such as an abandon without a prior request, a fresh wrapper is
            // returned instead.
            focusListeners.remove(listener) ?: AudioManager.OnAudioFocusChangeListener { listener(it) }
        }

fun requestAudioFocus(context: Context, onAudioFocusChangeListener: (Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusListenerFor(onAudioFocusChangeListener))
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(playbackAttributes)
                .build()
        audioManager.requestAudioFocus(focusRequest)
    } else {
        audioManager.requestAudioFocus(focusListenerFor(onAudioFocusChangeListener), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }
    // The caller hears the outcome at once: a granted request reports gain, and any other result
    // reports loss.
    onAudioFocusChangeListener(
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AudioManager.AUDIOFOCUS_GAIN
            } else {
                AudioManager.AUDIOFOCUS_LOSS
            }
    )
}

fun abandonAudioFocus(context: Context, onAudioFocusChangeListener: (Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        // Rebuilt with the same settings as the request and with the listener stored for it.
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(releaseFocusListener(onAudioFocusChangeListener))
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(playbackAttributes)
                .build()
        audioManager.abandonAudioFocusRequest(focusRequest)
    } else {
        audioManager.abandonAudioFocus(releaseFocusListener(onAudioFocusChangeListener))
    }
}
