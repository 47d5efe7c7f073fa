/*
 * Handles route requests that a web page sends to native code and answers through the page's
 * WebCallback with a NativeResponse serialized by Gson. handle stores the callback, then
 * dispatchRoute parses the JSON into RouteRequest and branches on its path. The branches cover
 * login, real-name verification, login status, face check, app update, profile, home, enterprise
 * services, service links, and an unknown-route error. Verification branches chain ensureLogin and
 * then ensureCertification through AuthCallback, so each step starts only after the previous one
 * succeeds. Each branch fills the caller's result object before sending it.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.user.CertificationListener;
import com.garneren.business.user.FaceCheckListener;
import com.garneren.business.user.LoginListener;
import com.garneren.business.user.UserService;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.hybrid.eh.behavior.GetUserInfoBehavior;
import com.garneren.lib.log.PascLog;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.servicepool.router.ServiceRouter;
import com.pingan.smt.servicepool.router.UriChecker;
import com.pingan.smt.router.ota.OtaUpdateLauncher;
import com.pingan.smt.router.ota.OtaUpdateService;

import java.io.Serializable;
import java.util.Map;

public class NativeRouteBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(Context context, String params, WebCallback callback, NativeResponse result) {
        try {
            // Stores the same callback under two handler names, keyed by the context's hash code,
            // before any branch runs.
            HybridManager.getInstance().saveCallback(context.hashCode(), "PASC.app.nativeRoute", callback);
            HybridManager.getInstance().saveCallback(context.hashCode(), "PASC.app.Router", callback);
            dispatchRoute(context, params, callback, result, false);
        } catch (RuntimeException e) {
            e.printStackTrace();
            result.code = -2;
            result.message = e.getMessage();
            callback.onCallBack(new Gson().toJson(result));
        }
    }

    /**
     * Branch order matters. Most paths need an exact match, the enterprise branch matches by
     * substring, and only paths that no earlier check caught reach UriChecker. The closeCurWeb
     * argument affects only the service-link branch. The request's own closeCurWeb flag is applied
     * after whichever branch ran.
     */
    public void dispatchRoute(final Context context, final String params, final WebCallback callback, final NativeResponse result, boolean closeCurWeb) {
        final Gson gson = new Gson();
        PascLog.e(params);
        final RouteRequest bean = gson.fromJson(params, RouteRequest.class);
        // Forces a fresh login: a user who is already logged in is signed out first, so the reply
        // always describes the account that has just logged in.
        if ("/user/login/main".equals(bean.path)) {
            if (AppProxy.getInstance().getUserManager().isLoggedIn()) {
                AppProxy.getInstance().getUserManager().exitUser(context);
            }
            UserService.getInstance().startLogin(new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // Copies the token, id, mobile number, name and cert type from the user
                    // manager into the user info sent back as data.
                    GetUserInfoBehavior.UserInfo userInfo = new GetUserInfoBehavior.UserInfo();
                    //登录成功后，返回用户信息
                    userInfo.token = AppProxy.getInstance().getUserManager().getToken();
                    userInfo.userId = AppProxy.getInstance().getUserManager().getUserId();
                    userInfo.mobileNo = AppProxy.getInstance().getUserManager().getMobileNo();
                    userInfo.userName = AppProxy.getInstance().getUserManager().getUserName();
                    userInfo.certType = AppProxy.getInstance().getUserManager().getCertType();
                    result.data = userInfo;
                    result.code = 0;
                    callback.onCallBack(gson.toJson(result));
                }

                @Override
                public void onLoginFailed() {
                    result.code = -1;
                    result.message = "用户取消登录";
                    callback.onCallBack(gson.toJson(result));
                }

                @Override
                public void onLoginCancled() {
                    result.code = -1;
                    result.message = "用户取消登录";
                    callback.onCallBack(gson.toJson(result));
                }
            });
        } else if ("/user/auth/verify".equals(bean.path) || "/user/auth/face".equals(bean.path)) {
            //实名认证
            final int certType = "/user/auth/face".equals(bean.path) ? 3 : 1;
            // Example: path /user/auth/face gives certType 3, which ensureCertification accepts
            // when the certificationType property contains 2. Path /user/auth/verify gives 1,
            // which is accepted when hasCertified is true. A failure in either step replies -1
            // with that step's message.
            ensureLogin(new AuthCallback() {
                @Override
                public void onSuccess() {
                    ensureCertification(certType, new AuthCallback() {
                        @Override
                        public void onSuccess() {
                            //认证成功后，返回用户信息
                            GetUserInfoBehavior.UserInfo userInfo = new GetUserInfoBehavior.UserInfo();
                            userInfo.token = AppProxy.getInstance().getUserManager().getToken();
                            userInfo.userId = AppProxy.getInstance().getUserManager().getUserId();
                            userInfo.mobileNo = AppProxy.getInstance().getUserManager().getMobileNo();
                            userInfo.userName = AppProxy.getInstance().getUserManager().getUserName();
                            userInfo.certType = AppProxy.getInstance().getUserManager().getCertType();
                            result.data = userInfo;
                            result.code = 0;
                            result.message = "你已经完成了实名认证";
                            callback.onCallBack(gson.toJson(result));
                        }

                        @Override
                        public void onFailure(String message) {
                            result.code = -1;
                            result.message = message;
                            callback.onCallBack(gson.toJson(result));
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    result.code = -1;
                    result.message = message;
                    callback.onCallBack(gson.toJson(result));
                }
            });
        } else if ("/user/login/status".equals(bean.path)) {
            //登陆状态
            result.code = 0;
            // Answers at once with code 0 and a LoginStatus, without opening any screen.
            result.data = new LoginStatus(AppProxy.getInstance().getUserManager().isLoggedIn());
            callback.onCallBack(gson.toJson(result));
        } else if ("/user/auth/facecheck".equals(bean.path)) {
            //刷脸核验
            final FaceCheckRequest facecheckRequest = gson.fromJson(params, FaceCheckRequest.class);
            // The raw params are parsed a second time to reach params.appId. A missing or empty
            // appId is rejected with -2 before any login or certification flow starts.
            if (facecheckRequest == null || facecheckRequest.params == null || TextUtils.isEmpty(facecheckRequest.params.appId)) {
                result.code = -2;
                result.message = "error data from js, please check first";
                callback.onCallBack(gson.toJson(result));
                return;
            }
            ensureLogin(new AuthCallback() {
                @Override
                public void onSuccess() {
                    ensureCertification(3, new AuthCallback() {
                        @Override
                        public void onSuccess() {
                            UserService.getInstance().startFaceCheck(facecheckRequest.params.appId, new FaceCheckListener() {
                                @Override
                                public void onSuccess(Map<String, String> faceResult) {
                                    // Codes differ from the other branches: 1 means the face
                                    // matched, 0 means the check ran but did not match, and -1
                                    // means failure or cancel. isValidity must be the exact string
                                    // true. A null map counts as not matched, and certId is passed
                                    // back when present.
                                    boolean isValidity = faceResult != null && "true".equals(faceResult.get("isValidity"));
                                    if (isValidity) {
                                        result.code = 1;
                                        result.data = new CredentialParams(faceResult.get("certId"));
                                        result.message = "人脸核验通过";
                                    } else {
                                        result.code = 0;
                                        result.data = new CredentialParams(faceResult != null ? faceResult.get("certId") : null);
                                        result.message = "人脸核验未通过";
                                    }
                                    callback.onCallBack(gson.toJson(result));
                                }

                                @Override
                                public void onFailed() {
                                    result.code = -1;
                                    result.message = "人脸核验失败";
                                    callback.onCallBack(gson.toJson(result));
                                }

                                @Override
                                public void onCancled() {
                                    result.code = -1;
                                    result.message = "人脸核验取消";
                                    callback.onCallBack(gson.toJson(result));
                                }
                            });
                        }

                        @Override
                        public void onFailure(String message) {
                            result.code = -1;
                            result.message = message;
                            callback.onCallBack(gson.toJson(result));
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    result.code = -1;
                    result.message = message;
                    callback.onCallBack(gson.toJson(result));
                }
            });
        } else if ("/base/update/appUpdate".equals(bean.path)) {
            //应用更新
            OtaUpdateLauncher.startUpdate(context, new OtaUpdateService.OtaUpdateCallback() {
                @Override
                public void onUpdateSuccess() {
                    // Success leaves result.code as the caller set it, so the page sees whatever
                    // initial code the response carried.
                    callback.onCallBack(gson.toJson(result));
                }

                @Override
                public void onUpdateError() {
                    result.code = -1;
                    callback.onCallBack(gson.toJson(result));
                }
            });
        } else if ("/mine/profile/main".equals(bean.path)) {
            //个人资料页面
            RouteNavigator.navigate("/mine/profile/main");
            // Navigation does not wait for anything; the reply goes out right after the route
            // call, with result unchanged.
            callback.onCallBack(gson.toJson(result));
        } else if ("//home/main".equals(bean.path)) {
            //首页
            Bundle bundle = new Bundle();
            // Opens the home route with tab 0, passed as the string extra tabIndex.
            bundle.putString("tabIndex", "0");
            RouteNavigator.navigateWithExtras("/app/main/home", bundle);
            callback.onCallBack(gson.toJson(result));
        } else if (bean.path.contains("/business/enterprise/services/ui/activity/MainCompanyActivity")) {
            //企业服务
            Bundle bundle = new Bundle();
            // Without params in the request, the bundle is sent with no index.
            if (bean.bodyParams != null) {
                bundle.putInt("index", bean.bodyParams.index);
            }
            RouteNavigator.navigateWithExtras("/business/enterprise/services/ui/activity/MainCompanyActivity", bundle);
            callback.onCallBack(gson.toJson(result));
        } else if (UriChecker.isServiceUrl(bean.path)) {
            //服务跳转
            ServiceRouter.route(context, bean.path);
            result.code = 0;
            result.message = "服务验证通过";
            callback.onCallBack(gson.toJson(result));
            // Passes the closeCurWeb argument through. handle always passes false, so a call that
            // comes from handle never closes the page here.
            finishActivity(context, closeCurWeb);
        } else {
            result.code = -2;
            result.message = "路由不存在";
            callback.onCallBack(gson.toJson(result));
        }
        // Runs after every branch, including branches whose login, certification or update
        // listener has not answered yet. The page that made the request can therefore finish
        // before its reply arrives. If both flags are set on the service branch, the isFinishing
        // check keeps the activity from being finished a second time.
        if (bean.closeCurWeb) {
            finishActivity(context, bean.closeCurWeb);
        }
    }

    /**
     * Finishes the context only when edit is true and it is an Activity that is not already
     * finishing; null and non-Activity contexts are ignored.
     */
    public static void finishActivity(Context context, boolean edit) {
        if (edit) {
            if (context != null && context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    /**
     * Calls onSuccess synchronously when already logged in. Otherwise it starts login and maps
     * failure and cancel to onFailure with different messages.
     */
    public void ensureLogin(final AuthCallback callback) {
        if (UserService.getInstance().isLoggedIn()) {
            callback.onSuccess();
        } else {
            UserService.getInstance().startLogin(new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onLoginFailed() {
                    callback.onFailure("登录失败");
                }

                @Override
                public void onLoginCancled() {
                    callback.onFailure("取消登录");
                }
            });
        }
    }

    /**
     * certType 0, 1 or 2 passes at once when hasCertified is true. certType 3 passes at once when
     * the certificationType property contains the character 2, so a value such as 1,2 passes. In
     * every other case the certification flow starts with the same certType.
     */
    public void ensureCertification(int certType, final AuthCallback callback) {
        if (certType == 0 || certType == 1 || certType == 2) {
            if (UserService.getInstance().hasCertified()) {
                callback.onSuccess();
                return;
            }
        }
        if (certType == 3) {
            if (!TextUtils.isEmpty(UserService.getInstance().getUserProperty("certificationType")) && UserService.getInstance().getUserProperty("certificationType").contains("2")) {
                callback.onSuccess();
                return;
            }
        }
        UserService.getInstance().startCertification(certType, new CertificationListener() {
            @Override
            public void onCertificationSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onCertificationFailed() {
                callback.onFailure("认证失败");
            }

            @Override
            public void onCertificationCancled() {
                callback.onFailure("取消认证");
            }
        });
    }


    /**
     * Gson target for the request: path selects the branch, params fills bodyParams (only index is
     * read from it), and closeCurWeb asks for the page to be finished.
     */
    public class RouteRequest {
        @SerializedName("path")
        public String path;
        @SerializedName("params")
        private CredentialParams bodyParams;
        /**
         * 是否关闭当前页面
         */
        @SerializedName("closeCurWeb")
        private boolean closeCurWeb;
    }

    class AppIdParams {
        @SerializedName("appId")
        public String appId;
    }

    class FaceCheckRequest {
        @SerializedName("params")
        public AppIdParams params;
    }

    /**
     * Serves as input, giving the enterprise index, and as output, giving the certId credential.
     * Because index is a primitive int, face-check replies also serialize it as 0.
     */
    class CredentialParams {
        @SerializedName("index")
        public int index;
        @SerializedName("credential")
        public String credential;

        CredentialParams(String credential) {
            this.credential = credential;
        }
    }

    public class LoginStatus {
        @SerializedName("status")
        public boolean loggedIn;

        public LoginStatus(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }
    }

    /**
     * Lets login and certification be chained: each step calls onSuccess to continue or onFailure
     * with a message for the reply.
     */
    interface AuthCallback {
        void onSuccess();

        void onFailure(String message);
    }

}
