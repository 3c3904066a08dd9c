/*
 * Holds app-wide constants that other code reads statically. The server base URL comes from a JVM
 * system property, with a built-in default, and the upload and chat endpoints are built by
 * appending paths to it. Storage paths sit under a project directory on external storage,
 * alongside fixed thresholds, time zones and limits. Every value is computed once when the class
 * initialises, so changing the property later has no effect.
 */
package com.ralvevex.app1178;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

public class Configuration {

    public static final boolean SHOW_LOGS = false;

    //network
    public static final long TIMEOUT_SECONDS = 60;
    // -Dapp1178.server=http://127.0.0.1:PORT/ points the app at another server (the replacement in stubs/server)
    private static final String GEEK_APPS_URL = System.getProperty("app1178.server", "https://api.vendor.example/");
    private static final String ACTUAL_SERVER_API_URL = GEEK_APPS_URL;
    /**
     * Paths are appended with no separator, so the base URL must end with '/'; the default does,
     * and a property value should too.
     */
    public static final String SERVER_VIDEO_CATEGORY = GEEK_APPS_URL + "uploads/videos/";
    public static final String SERVER_FILES_CATEGORY = GEEK_APPS_URL + "uploads/files/";
    public static final String SERVER_IMAGE_CATEGORY = GEEK_APPS_URL + "uploads/images/";
    public static final String SERVER_SOUND_CATEGORY = GEEK_APPS_URL + "uploads/sounds/";

    public static final String SERVER_API_URL = GEEK_APPS_URL;
    public static final String SERVER_CHAT_URL = GEEK_APPS_URL + "signalr";

    //package
    public static final String PACKAGE_NAME_PREFIX = "com.ralvevex.app";
    public static final int APP_ID = 1178;

    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";

    public static final boolean USE_MOCKED_CREDS = false;

    /**
     * The arithmetic is int, 60 * 60 * 1000 = 3,600,000, which fits before widening to long.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 60 * 60 * 1000; // 1 hour
    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;

    //files
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + File.separator + "com.ralvevex.app1178" + File.separator;
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;
    public static final String LOGGER_PATH = PROJECT_DIR + "logs.txt";
    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Captured at class load; a later change to the device zone is not reflected here.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();
    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;
}
