/*
 * Downloads, uploads and deletes a user's personalized resources on a remote engine through a
 * PersRes client. Each operation builds a login string with the uid and a command string, then
 * starts a new thread that logs in. When login succeeds (code 0), the login callback issues the
 * command, and the command's result is passed to the caller's PAPersonalListener. When login
 * fails, the login message and code go to the same listener method the command would have used.
 * All operations share the single persRes field.
 */
package pingan.speech.personal;

import com.iflytek.aipsdk.personal.IPersResListener;
import com.iflytek.aipsdk.personal.PersRes;

import pingan.speech.login.LoginSDK;
import pingan.speech.util.AesUtil;
import pingan.speech.util.PALogUtil;

public class PAPersonalManager implements PAPersonalManagerInterface {


    private static final String logTag = PAPersonalManager.class.getSimpleName();
    /**
     * One PersRes shared by every call on this manager; each operation logs in again before
     * sending its command.
     */
    private final PersRes persRes = new PersRes();
    private final String appId;
    private final String engineUrl;
    private final String env;

    /**
     * The LoginSDK values are decrypted once, at construction; env is only logged and is not put
     * into any parameter string.
     */
    public PAPersonalManager() {
        appId = AesUtil.decrypt(LoginSDK.getAPPID(), "REPLACE_WITH_KEY");
        engineUrl = AesUtil.decrypt(LoginSDK.getEngineUrl(), "REPLACE_WITH_KEY");
        env = AesUtil.decrypt(LoginSDK.getENV(), "REPLACE_WITH_KEY");
        PALogUtil.w(logTag, "---PAPersonalManager---appid:" + appId + ",url:" + engineUrl + ",env:" + env);
    }

    @Override
    public void downloadData(final String uid, final PAPersonalListener listener) {
        // Comma-separated key=value pairs; for example uid "u1" gives
        // "appid=<appId>,url=<engineUrl>,uid=u1". Only the login string carries the uid, and the
        // command string is sent after that login on the same persRes.
        final String loginP = "appid=" + appId + ",url=" + engineUrl + ",uid=" + uid;
        final String downloadP = "res_type=0,subcmd=download,appid=" + appId + ",url=" + engineUrl;
        PALogUtil.w(logTag, "---downloadData---loginP:" + loginP + ",downP:" + downloadP);
        // Listener for the login step only; its upload and download callbacks just log.
        IPersResListener listener1 = new IPersResListener() {
            @Override
            public void onUploadResult(String s, int i) {
                PALogUtil.w(logTag, "---down-login---onUploadResult:" + s + ",err:" + i);
            }

            @Override
            public void onDownloadResult(byte[] bytes, int i) {
                PALogUtil.w(logTag, "---down-login---onDownloadResult:...,err:" + i);

            }

            @Override
            public void onLoginResult(String s, int i) {
                PALogUtil.w(logTag, "---down-login---onLoginResult:" + s + ",err:" + i);
                // 登陆结果回调
                if (i == 0 && persRes != null)
                    // 传入download命令params、下载回调，方可获取返回的个性化资源
                    persRes.download(downloadP, null,
                            new IPersResListener() {
                                @Override
                                public void onLoginResult(String arg0, int arg1) {
                                    PALogUtil.w(logTag, "---down---onLoginResult:" + arg0 + ",err:" + arg1);
                                }

                                @Override
                                public void onUploadResult(String arg0, int arg1) {
                                    PALogUtil.w(logTag, "---down---onUploadResult:" + arg0 + ",err:" + arg1);
                                }

                                @Override
                                public void onDownloadResult(byte[] bytes, int i) {
                                    // Result of the download command, called only after a
                                    // successful login.
                                    PALogUtil.w(logTag, "---down---onDownloadResult:...,err:" + i);

                                    if (listener != null) {
                                        // A null download result is replaced by the bytes of "no
                                        // data" with code -1, so the listener always gets a
                                        // non-null array, which the log line below also needs.
                                        if (bytes == null) {
                                            PALogUtil.w(logTag, "no bytes");
                                            String s = "no data";
                                            bytes = s.getBytes();
                                            i = -1;
                                        }
                                        listener.onDownloadResult(bytes, i);
                                        PALogUtil.w(logTag, "listener.onDownloadResult(bytes, i)" + new String(bytes) + ",err:" + i);
                                    }

                                }

                            });
                else {

                    // Login failed: the login message is sent as bytes to onDownloadResult, with
                    // the login error code. A null or empty message becomes "error";
                    // "".equals(null) is false, so null is caught by the second test.
                    if (listener != null) {
                        byte[] bytes;
                        if ("".equals(s) || s == null) {
                            String result = "error";
                            bytes = result.getBytes();
                        } else {
                            bytes = s.getBytes();
                        }
                        listener.onDownloadResult(bytes, i);
                        PALogUtil.w(logTag, "listener.onDownloadResult(bytes, i)" + new String(bytes) + ",err:" + i);
                    }

                }
            }
        };

        // Login runs on a new thread, so downloadData returns before any result arrives through
        // the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 用户登陆
                if (persRes != null)
                    persRes.login(loginP, null, listener1);

            }
        }).start();

    }


    /**
     * Same login-then-command flow as downloadData, but the command is an upload that carries the
     * caller's data, and results arrive at listener.onUploadResult.
     */
    @Override
    public void uploadData(final String uid, final byte[] data, final PAPersonalListener listener) {
        final String loginP = "appid=" + appId + ",url=" + engineUrl + ",uid=" + uid;
        // Like the download command, this string has no uid; the user is identified only by the
        // login that comes first.
        final String uploadP = "res_type=0,subcmd=upload,appid=" + appId + ",url=" + engineUrl;
        PALogUtil.w(logTag, "---uploadData---loginP:" + loginP + ",uploadP:" + uploadP);
        // Login-step listener; only onLoginResult acts, and the other callbacks just log.
        IPersResListener listener1 = new IPersResListener() {
            @Override
            public void onUploadResult(String s, int i) {
                PALogUtil.w(logTag, "---upload-login---onUploadResult:" + s + ",err:" + i);
            }

            @Override
            public void onDownloadResult(byte[] bytes, int i) {
                PALogUtil.w(logTag, "---upload-login---onDownloadResult...,err:" + i);

            }

            @Override
            public void onLoginResult(String s, int i) {
                PALogUtil.w(logTag, "---upload-login---onLoginResult:" + s + ",err:" + i);
                // 登陆结果回调
                if (i == 0 && persRes != null)
                    // 传入upload命令params、数据与上传回调
                    persRes.upload(uploadP, data, null,
                            new IPersResListener() {
                                @Override
                                public void onLoginResult(String arg0, int arg1) {
                                    PALogUtil.w(logTag, "---upload---onLoginResult,type2,result:" + arg0 + ",err:" + arg1);
                                }

                                @Override
                                public void onUploadResult(String arg0, int arg1) {
                                    // The upload result string and code are passed to the caller
                                    // unchanged.
                                    PALogUtil.w(logTag, "---upload---onUploadResult:" + arg0 + ",err:" + arg1);
                                    if (listener != null) {
                                        listener.onUploadResult(arg0, arg1);
                                        PALogUtil.w(logTag, "listener.onUploadResult(s, i)---s:" + arg0 + ",err:" + arg1);
                                    }
                                }

                                @Override
                                public void onDownloadResult(byte[] bytes, int i) {
                                    PALogUtil.w(logTag, "---upload---onDownloadResult--bytes:...,err:" + i);

                                }
                            });
                else {
                    // Login failed: the login message and code are passed to onUploadResult
                    // unchanged. Unlike the download path, a null or empty message is not
                    // replaced.
                    if (listener != null) {
                        listener.onUploadResult(s, i);
                        PALogUtil.w(logTag, "listener.onUploadResult(s, i)---s:" + s + ",err:" + i);
                    }
                }
            }
        };

        // Runs the login off the calling thread; uploadData returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 用户登陆
                if (persRes != null)
                    persRes.login(loginP, null, listener1);

            }
        }).start();

    }

    /**
     * Deletion is sent through persRes.upload with subcmd=delete and the caller's data. There is
     * no separate delete call, so both success and login failure are reported through
     * listener.onUploadResult.
     */
    @Override
    public void deleteData(final String uid, final byte[] data, final PAPersonalListener listener) {
        final String loginP = "appid=" + appId + ",url=" + engineUrl + ",uid=" + uid;
        final String deleteP = "res_type=0,subcmd=delete,appid=" + appId + ",url=" + engineUrl;
        PALogUtil.w(logTag, "---deleteData---loginP:" + loginP + ",deleteP:" + deleteP);
        // Same behaviour as the upload login listener, with the callbacks declared in a different
        // order.
        IPersResListener listener1 = new IPersResListener() {
            @Override
            public void onLoginResult(String s, int i) {
                PALogUtil.w(logTag, "---del-login---onLoginResult:" + s + ",err:" + i);
                // 登陆结果回调
                if (i == 0 && persRes != null)
                    // 传入delete命令params，通过upload提交删除
                    persRes.upload(deleteP, data, null,
                            new IPersResListener() {
                                @Override
                                public void onLoginResult(String arg0, int arg1) {
                                    PALogUtil.w(logTag, "---del---onLoginResult:" + arg0 + ",err:" + arg1);
                                }

                                @Override
                                public void onUploadResult(String arg0, int arg1) {
                                    // The result of the delete command comes back as an upload
                                    // result and is passed on unchanged.
                                    PALogUtil.w(logTag, "---del---onUploadResult:" + arg0 + ",err:" + arg1);
                                    if (listener != null) {
                                        listener.onUploadResult(arg0, arg1);
                                        PALogUtil.w(logTag, "listener.onUploadResult(s, i)---s:" + arg0 + ",err:" + arg1);
                                    }
                                }

                                @Override
                                public void onDownloadResult(byte[] bytes, int i) {
                                    PALogUtil.w(logTag, "---del---onDownloadResult:...,err:" + i);

                                }
                            });
                else {
                    // Login failed: the login message and code are passed on unchanged, as in
                    // uploadData.
                    if (listener != null) {
                        listener.onUploadResult(s, i);
                        PALogUtil.w(logTag, "listener.onUploadResult(s, i)---s:" + s + ",err:" + i);
                    }
                }
            }

            @Override
            public void onUploadResult(String s, int i) {
                PALogUtil.w(logTag, "---del-login---onUploadResult:" + s + ",err:" + i);

            }

            @Override
            public void onDownloadResult(byte[] bytes, int i) {
                PALogUtil.w(logTag, "---del-login---onDownloadResult:...,err:" + i);

            }
        };
        // Runs the login on a new thread, so deleteData returns before any result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 用户登陆
                if (persRes != null)
                    persRes.login(loginP, null, listener1);

            }
        }).start();

    }


}
