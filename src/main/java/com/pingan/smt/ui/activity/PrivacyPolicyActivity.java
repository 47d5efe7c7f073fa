/*
 * Shows the privacy consent screen. A welcome paragraph and a short agreement line each carry
 * tappable spans that open the service or privacy agreement URL in the hybrid web container. The
 * agree button goes further only after the select icon has set agreeChecked: it records consent
 * through PrivacyManager, opens the permission tips screen and finishes. Otherwise it only shows a
 * toast, and the reject button also only shows a toast. Back sends the task to the background
 * rather than closing the screen, and showCertDialog builds a confirm dialog on its first call and
 * reuses it afterwards.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.userbase.user.config.AgreementConfig;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toast.CustomToast;
import com.pingan.smt.R;
import com.pingan.smt.util.PrivacyManager;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private TextView policyText;
    private ImageView selectIcon;
    /**
     * 同意协议
     */
    private TextView agreeButton;
    /**
     * 隐私协议文本
     */
    private TextView privateAgreementText;
    /**
     * 拒绝同意协议
     */
    private TextView rejectButton;
    /**
     * Starts false. Only the select icon changes it, and only the agree button reads it.
     */
    private boolean agreeChecked;
    /**
     * Created on the first showCertDialog call and kept, so later calls show the same instance.
     */
    private ConfirmDialogFragment confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, true, true);
        setContentView(R.layout.activity_privacy_policy);

        policyText = findViewById(R.id.privacy_policy);
        selectIcon = findViewById(R.id.ivSelect);
        agreeButton = findViewById(R.id.agree);
        privateAgreementText = findViewById(R.id.tvPrivate);
        rejectButton = findViewById(R.id.reject);

        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and swaps the circle drawable. The agree text switches
                // between full colour and the same colour at alpha 0x99 (about 60%), so it looks
                // dimmed while unchecked.
                if (agreeChecked) {
                    agreeChecked = false;
                    selectIcon.setImageResource(R.drawable.pasc_limit_circle);
                    agreeButton.setTextColor(Color.parseColor("#990092DB"));
                } else {
                    agreeChecked = true;
                    selectIcon.setImageResource(R.drawable.pasc_limit_circle_select);
                    agreeButton.setTextColor(Color.parseColor("#0092DB"));
                }
            }
        });
        agreeButton.setOnClickListener(v -> {
            if (agreeChecked) {
                // Consent is saved before the next screen starts. Finishing afterwards keeps this
                // screen out of the back stack.
                PrivacyManager.setAuthorized(this,true);
                openPermissionTips();
                finish();
            } else {
                CustomToast.with(this).setText("您需要勾选同意《服务协议》、《用户隐私协议》才能继续进行操作。").show();
            }
        });


        // Rejecting records nothing and stays on this screen; it only repeats the requirement.
        rejectButton.setOnClickListener(v -> {
            CustomToast.with(this).setText("您需要同意《i城市用户隐私协议》\n" +
                    "才能继续使用我们的服务。").show();

        });



        // The span offsets below are counted in this exact text, with the newline as one char. 《
        // is at 39 and 》 at 44, so 39–45 (end exclusive) covers 《服务协议》; 46–54 covers 《用户隐私协议》. Any
        // edit before them shifts both links.
        SpannableString ss = new SpannableString("亲爱的用户，欢迎使用i城市！\n我们非常重视保护您的个人隐私，依据相关法律制定了《服务协议》和《用户隐私协议》，" +
                "请您在点击同意之前仔细阅读并充分理解相关条款。");

        // Reads the service agreement URL from AgreementConfig at tap time. updateDrawState keeps
        // the default link styling from super and drops only the underline.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HybridManager.getInstance().start(PrivacyPolicyActivity.this,
                        new WebStrategy().setUrl(AgreementConfig.getInstance().getServiceAgreementUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HybridManager.getInstance().start(PrivacyPolicyActivity.this,
                        new WebStrategy().setUrl(AgreementConfig.getInstance().getPrivacyAgreementUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 46, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan only receives taps when LinkMovementMethod is set. The highlight colour
        // has alpha 00, so a tapped link shows no highlight box.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setText(ss);
        policyText.setHighlightColor(Color.parseColor("#00ffffff"));

        // Offsets run 《=0 … 》=5, 、=6, 《=7 … 》=14. Span 0–5 therefore covers 《服务协议 and 7–14 covers
        // 《用户隐私协议, and chars 5, 6 and 14 stay outside both links.
        SpannableString spannableString = new SpannableString("《服务协议》、《用户隐私协议》");

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HybridManager.getInstance().start(PrivacyPolicyActivity.this,
                        new WebStrategy().setUrl(AgreementConfig.getInstance().getServiceAgreementUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HybridManager.getInstance().start(PrivacyPolicyActivity.this,
                        new WebStrategy().setUrl(AgreementConfig.getInstance().getPrivacyAgreementUrl()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privateAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        privateAgreementText.setText(spannableString);
        privateAgreementText.setHighlightColor(Color.parseColor("#00ffffff"));

    }

    /**
     * Started just before this activity finishes, so the tips screen replaces this one.
     */
    private void openPermissionTips() {
        Intent intent = new Intent(this,PermissionTipsActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // moveTaskToBack(true) backgrounds the whole task instead of finishing, so this screen is
        // still on top when the app returns. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns early while the activity is finishing. The confirm button only dismisses the dialog;
     * the close button dismisses it and repeats the consent toast.
     */
    public void showCertDialog(){
        if (isFinishing()) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialogFragment.Builder()
                    .setDesc("您需要同意《i城市用户隐私协议》\n" +
                            "才能继续使用我们的服务。")
                    .setCloseText("暂不").setConfirmText("去同意")
                    .setCloseTextColor(Color.parseColor("#666666"))
                    .setConfirmTextColor(getResources().getColor(R.color.pasc_primary))
                    .setCancelable(true)
                    .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment dialog) {

                            confirmDialog.dismiss();
                        }
                    }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                        @Override
                        public void onClose(ConfirmDialogFragment dialog) {
                            confirmDialog.dismiss();
                            CustomToast.with(PrivacyPolicyActivity.this).setText("您需要同意《i城市用户隐私协议》\n" +
                                    "才能继续使用我们的服务。").show();
                        }
                    }).build();
        }
        // Uses the fixed tag "ConfirmDialogFragment" in the support fragment manager for every
        // show.
        confirmDialog.show(getSupportFragmentManager(),"ConfirmDialogFragment");
    }
}
