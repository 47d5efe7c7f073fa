// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: opens a client session and names it.
package com.iflytek.aipsdk.session;

import java.util.UUID;

public class SessionHelper {
    private String params;

    /**
     * Opens a session for params ("sceneid=..."); the second argument (a session listener) may be
     * null. Returns the new session's id.
     */
    public String initSession(String params, Object listener) {
        this.params = params;
        return UUID.randomUUID().toString().replace("-", "");
    }
}
