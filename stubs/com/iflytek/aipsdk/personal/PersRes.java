// Stand-in for the iFlytek AIP SDK personal resources (com.iflytek.aipsdk.personal), not served. A plain engine:
// a login names the user (appid, url and uid must be given); upload keeps the bytes given for that user in this
// process, subcmd=delete removes them, download hands them back (null when none). It calls no server.
package com.iflytek.aipsdk.personal;

import android.text.TextUtils;

import com.iflytek.aipsdk.EngineParams;

import java.util.HashMap;
import java.util.Map;

public class PersRes {
    /** Engine error: a login without app id, address or user. */
    public static final int ERROR_LOGIN = 11200;
    /** Engine error: upload or download before a login. */
    public static final int ERROR_NOT_LOGGED_IN = 11201;
    /** Engine error: nothing stored for the user. */
    public static final int ERROR_NO_RESOURCE = 11202;

    private static final Map<String, byte[]> STORE = new HashMap<>();
    private String user;

    public void login(String params, Object extra, IPersResListener listener) {
        Map<String, String> p = EngineParams.parse(params);
        if (TextUtils.isEmpty(p.get("appid")) || TextUtils.isEmpty(p.get("url")) || TextUtils.isEmpty(p.get("uid"))) {
            user = null;
            listener.onLoginResult("", ERROR_LOGIN);
            return;
        }
        user = p.get("appid") + "/" + p.get("uid");
        listener.onLoginResult(p.get("uid"), 0);
    }

    public void upload(String params, byte[] data, Object extra, IPersResListener listener) {
        if (user == null) {
            listener.onUploadResult("", ERROR_NOT_LOGGED_IN);
            return;
        }
        String cmd = EngineParams.parse(params).get("subcmd");
        synchronized (STORE) {
            if ("delete".equals(cmd)) {
                if (STORE.remove(user) == null) {
                    listener.onUploadResult("", ERROR_NO_RESOURCE);
                    return;
                }
            } else {
                STORE.put(user, data == null ? new byte[0] : data.clone());
            }
        }
        listener.onUploadResult(cmd, 0);
    }

    public void download(String params, Object extra, IPersResListener listener) {
        if (user == null) {
            listener.onDownloadResult(null, ERROR_NOT_LOGGED_IN);
            return;
        }
        byte[] data;
        synchronized (STORE) {
            data = STORE.get(user);
        }
        if (data == null) {
            listener.onDownloadResult(null, ERROR_NO_RESOURCE);
        } else {
            listener.onDownloadResult(data.clone(), 0);
        }
    }
}
