/*
 * Gates ARouter navigation on the enterprise login. When the route's extras ask for login and the
 * session says the user is logged out, it opens the login screen and holds the route until
 * LegalUserManager reports back through a LoginListener. Otherwise the route continues at once.
 */
package com.garneren.business.enterprise.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garneren.business.enterprise.services.callback.LoginListener;
import com.garneren.business.enterprise.services.user.LegalUserManager;
import com.garneren.business.enterprise.services.user.SessionManager;

@Interceptor(
        name = "corp_login_check",
        priority = 2
)
public class CorpLoginInterceptor implements IInterceptor {

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        Object needELogin = postcard.getExtras().get("needELogin");
        // The flag may arrive as a Boolean or as a String. For a String, " True " passes after
        // trimming and lower-casing. A missing key, any other text or any other type counts as
        // false.
        boolean loginRequired = needELogin instanceof Boolean ? ((Boolean) needELogin).booleanValue()
                : needELogin instanceof String && "true".equals(((String) needELogin).trim().toLowerCase());
        // isLogin reads the stored is_login flag, so a user who is already signed in passes
        // straight through.
        if (loginRequired && !SessionManager.getInstance().isLogin()) {
            // startLogin keeps a single listener, so a later call replaces this one before it
            // hears a result.
            LegalUserManager.getInstance().startLogin(new LoginListener() {

                @Override public void onLoginSuccess() {
                    // Resumes the held navigation with the same postcard once the login success
                    // event arrives.
                    callback.onContinue(postcard);
                }

                @Override public void onLoginCancled() {
                    // Interrupting stops the route, and the exception carries the cancel reason to
                    // the navigation caller.
                    callback.onInterrupt(new Exception("user cancel login from herself"));
                }

                @Override public void onLoginFailed() {

                }
            });
        } else {
            callback.onContinue(postcard);
        }

    }

    @Override
    public void init(Context context) {

    }
}
