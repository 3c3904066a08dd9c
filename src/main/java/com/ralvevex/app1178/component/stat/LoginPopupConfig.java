package com.ralvevex.app1178.component.stat;

import android.content.SharedPreferences;

/**
 * Whether the login popup is up or was shown, so it is offered only once at a time.
 */
public class LoginPopupConfig {
    private static final String DIALOG_SHOWN_PREF = "com.ralvevex.app1178::LOGIN_POPUP_SHOWN_PREF";

    private final SharedPreferences sharedPreferences;

    public LoginPopupConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean isDialogShown() {
        return sharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false);
    }

    public void setDialogShown(boolean isShown) {
        sharedPreferences.edit().putBoolean(DIALOG_SHOWN_PREF, isShown).apply();
    }

    public boolean isPopupAlreadyShown() {
        return isDialogShown();
    }
}
