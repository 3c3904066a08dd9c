package com.ralvevex.app1178.model.settings;

import com.google.gson.annotations.SerializedName;

/**
 * A Java model because Kotlin callers use both {@code app} and {@code getApp()}.
 * feedPattern holds replaceableKey where a feed id goes, e.g. "https://host/feed/{id}".
 */
public class ShareConfig {
    @SerializedName("app")
    private String app;
    @SerializedName("feedPattern")
    private String feedPattern;
    @SerializedName("replaceableKey")
    private String replaceableKey;

    public ShareConfig(String app, String feedPattern, String replaceableKey) {
        this.app = app;
        this.feedPattern = feedPattern;
        this.replaceableKey = replaceableKey;
    }

    public String getApp() {
        return app;
    }

    public String getFeedPattern() {
        return feedPattern;
    }

    public String getReplaceableKey() {
        return replaceableKey;
    }
}
