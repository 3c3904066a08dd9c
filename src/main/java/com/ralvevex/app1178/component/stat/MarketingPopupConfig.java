/*
 * Persists the share and rate prompt state in SharedPreferences through read-modify-write helpers.
 * Session time accumulates through increaseTillShareDuration and is compared with a threshold. The
 * threshold starts at Configuration.DEFAULT_SHARE_TIME_THRESHOLD and doubles on each
 * doubleShareTimeThreshold call. The rate counter grows by one per incrementTillRateCounter and is
 * compared with Configuration.DEFAULT_RATE_COUNTER_THRESHOLD. This class only ever sets the shared
 * and rated flags to true.
 */
package com.ralvevex.app1178.component.stat;

import android.content.SharedPreferences;

import com.ralvevex.app1178.Configuration;

/**
 * When to offer sharing and rating the app: sharing after enough time in the app (the wait doubles
 * on each refusal), rating after enough counted actions. Kept in preferences across sessions.
 */
public class MarketingPopupConfig {
    private static final String IS_SHARED_PREF = "com.ralvevex.app1178::IS_SHARED_PREF";
    private static final String IS_RATED_PREF = "com.ralvevex.app1178::IS_RATED_PREF";
    private static final String TILL_SHARE_DURATION_PREF = "com.ralvevex.app1178::TILL_SHARE_DURATION_PREF";
    private static final String SHARE_THRESHOLD_PREF = "com.ralvevex.app1178::SHARE_THRESHOLD_PREF";
    private static final String TILL_RATE_COUNTER_PREF = "com.ralvevex.app1178::TILL_RATE_COUNTER_PREF";

    private final SharedPreferences sharedPreferences;

    public MarketingPopupConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isShared() {
        return sharedPreferences.getBoolean(IS_SHARED_PREF, false);
    }

    public void setIsSharedTrue() {
        sharedPreferences.edit().putBoolean(IS_SHARED_PREF, true).apply();
    }

    public boolean isRated() {
        return sharedPreferences.getBoolean(IS_RATED_PREF, false);
    }

    public void setIsRatedTrue() {
        sharedPreferences.edit().putBoolean(IS_RATED_PREF, true).apply();
    }

    public long tillShareSessionDuration() {
        return sharedPreferences.getLong(TILL_SHARE_DURATION_PREF, 0);
    }

    public void increaseTillShareDuration(long duration) {
        // Adds to the stored total, which starts at 0; for example, calls with 30 and then 45
        // leave 75 stored.
        sharedPreferences.edit().putLong(TILL_SHARE_DURATION_PREF, tillShareSessionDuration() + duration).apply();
    }

    private long shareTimeThreshold() {
        // Falls back to the configured default until doubleShareTimeThreshold first writes a
        // value.
        return sharedPreferences.getLong(SHARE_THRESHOLD_PREF, Configuration.DEFAULT_SHARE_TIME_THRESHOLD);
    }

    public void doubleShareTimeThreshold() {
        // Doubles the current value, including the default: a default of T becomes 2T and then 4T.
        // The accumulated duration is not reset here.
        sharedPreferences.edit().putLong(SHARE_THRESHOLD_PREF, shareTimeThreshold() * 2).apply();
    }

    public boolean isSessionForShareExpired() {
        // Inclusive: the result is true as soon as the accumulated time equals the threshold.
        return tillShareSessionDuration() >= shareTimeThreshold();
    }

    public void incrementTillRateCounter() {
        // The counter defaults to 0, so after N calls it holds N until clearTillRateCounter writes
        // 0 back.
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) + 1).apply();
    }

    public void clearTillRateCounter() {
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, 0).apply();
    }

    public boolean isCounterForRateReached() {
        // Inclusive: the result is true when the count equals the threshold.
        return sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) >= Configuration.DEFAULT_RATE_COUNTER_THRESHOLD;
    }
}
