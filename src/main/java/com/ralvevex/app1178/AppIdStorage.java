package com.ralvevex.app1178;

/**
 * Keeps the id of the app whose content is shown. Implemented in AppIdStorageModule.
 */
public interface AppIdStorage {
    void store(int appId);

    boolean isStored();

    int getAppId();
}
