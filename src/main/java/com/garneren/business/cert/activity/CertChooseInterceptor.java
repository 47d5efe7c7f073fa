/*
 * Redirects navigation to the certification entry path so that it opens the alternate page
 * whenever CertConfig reports that the new page is in use. All other paths pass through unchanged.
 */
package com.garneren.business.cert.activity;

import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garneren.lib.userbase.user.cert.CertConfig;

/**
 * 启用新认证页面时，将认证入口路由重定向到新页面
 */
@Interceptor(name = "IChooseCertificationInterrupter", priority = 100)
public class CertChooseInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getPath().equals("/cert/auth/act") && CertConfig.getInstance().useNewCertPage()) {
            postcard.setPath("/cert/auth/act_new");
            // The page was already looked up for the old path: look it up again for the new one.
            LogisticsCenter.completion(postcard);
        }
        // Navigation continues on every branch, including redirected ones. ARouter holds a
        // navigation until each interceptor calls onContinue or onInterrupt.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
