package com.ralvevex.app1178.model.about;

import com.google.gson.annotations.SerializedName;

/**
 * A Java model because Kotlin callers use both {@code fileName} and {@code getFileName()}.
 * fileName names the terms PDF on the server; text is the link title.
 */
public class TermsOfUse {
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("text")
    private String text;

    public TermsOfUse(String fileName, String text) {
        this.fileName = fileName;
        this.text = text;
    }

    public String getFileName() {
        return fileName;
    }

    public String getText() {
        return text;
    }
}
