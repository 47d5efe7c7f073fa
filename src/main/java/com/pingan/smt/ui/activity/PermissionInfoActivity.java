/*
 * Shows the first-run consent screen: a text with two tappable agreement titles that open their
 * pages in the hybrid web container, and an agree button that leads into the app. A stored
 * IS_OPEN_GUIDE flag decides whether agreeing leads to the welcome guide or straight to the main
 * screen. Agreeing also sets that flag, so the guide is reached only once.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.user.util.UserUrlManager;
import com.pingan.smt.R;

public class PermissionInfoActivity extends BaseActivity {
    /**
     * Preference key that stays false until the user first agrees here.
     */
    public static final String IS_OPEN_GUIDE = "IS_OPEN_GUIDE";

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, true, true);
        setContentView(R.layout.activity_permission_info);
        findViewById(R.id.bt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
        //协议
        TextView tv_private_policy = (TextView) findViewById(R.id.tv_private_policy);
        String info = "为了更好地保障您的个人信息安全，您可在使用\"i绵阳\"前仔细阅读《服务协议》和《用户隐私协议》";
        // Both spans are located from the closing brackets: userAgreementStart is just past the
        // first "》" and userAgreementEnd is just past the last one, so each span covers the title
        // that ends there.
        int userAgreementStart = info.indexOf("》")+1;
        int userAgreementEnd = info.lastIndexOf("》")+1;
        SpannableString policyBuilder = new SpannableString(info);

        // Covers 《服务协议》, the six characters ending at the first closing bracket, and opens the
        // service agreement URL; the width 6 must change if that title changes.
        policyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                HybridManager.getInstance().start(PermissionInfoActivity.this, new WebStrategy().setUrl(UserUrlManager.getInstance().getServiceAgreementUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super sets only this colour, so the link is drawn
                // without the default underline.
                ds.setColor(Color.parseColor("#27A5F9"));

            }
        }, userAgreementStart-6, userAgreementStart,SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        // Covers 《用户隐私协议》, the eight characters ending at the last closing bracket, and opens the
        // privacy policy URL; the width 8 must change if that title changes.
        policyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                HybridManager.getInstance().start(PermissionInfoActivity.this, new WebStrategy().setUrl(UserUrlManager.getInstance().getPrivacyPolicyUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#27A5F9"));

            }
        }, userAgreementEnd-8, userAgreementEnd,SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tv_private_policy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_private_policy.setText(policyBuilder);
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void enterApp() {
        // On the first agreement the flag reads false, so the guide opens and welcomePage's
        // first_open value is set to false; the flag is then saved as true, so any later agreement
        // opens MainActivity. finish removes this screen from the back stack.
        boolean isGuide = (boolean) SPUtils.getInstance().getParam(IS_OPEN_GUIDE,false);
        if (isGuide) {
            startActivity(new Intent(this,MainActivity.class));
        }else {
            Intent intent = new Intent(this,WelcomeGuideActivity.class);
            startActivity(intent);
            SPUtils.getInstance().setParam("welcomePage","first_open",false);
        }
        SPUtils.getInstance().setParam(IS_OPEN_GUIDE,true);
        finish();

    }
}
