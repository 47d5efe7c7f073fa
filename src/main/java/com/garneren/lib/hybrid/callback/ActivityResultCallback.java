package com.garneren.lib.hybrid.callback;

import android.content.Intent;

/**
 * Hears the result of a screen an ability started for result from the web page's screen.
 */
public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
