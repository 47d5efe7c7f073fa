/*
 * Callback contract for reporting errors and updates, each carrying a message and a code.
 */
package com.garneren.lib.openplatform.manager;

public interface OpenPlatformListener {
    void onError(String msg, int code);

    void onUpdate(int code, String msg);
}
