/*
 * Callback that receives the Uri of a picked resource.
 */
package com.ralvevex.app1178.util.picker;

import android.net.Uri;

public interface ResourceUriListener {

    void onUriReceived(Uri uri);
}
