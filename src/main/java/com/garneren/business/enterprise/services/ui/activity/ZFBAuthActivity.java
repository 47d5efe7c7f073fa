/*
 * Collects enterprise verification details (company name, license, legal representative name and
 * ID number) and sends them to AppealAuthPresenter, which reports back through the AuthSuccessView
 * callbacks. onCreate wires the views, prefills company data from the session user, then attaches
 * listeners. Every field change recomputes whether the next button is enabled. A click checks the
 * ID number locally before submitting. On success the session user's certification level is
 * updated and saved, then the app navigates onward.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.contract.UserContract;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.presenter.AppealAuthPresenter;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.net.databean.EmptyDataBean;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.keyboard.KeyboardHelper;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.base.view.FormatEditText;
import com.garneren.lib.widget.toolbar.ClearEditText;

/**
 * Form for company name, license, legal representative name and ID number, submitted through
 * AppealAuthPresenter. On success it routes to FaceAuthSuccessActivity with authtype "zfbauth".
 */
public class ZFBAuthActivity extends BaseStatusBarActivity implements UserContract.AuthSuccessView {
    private CommonTitleView titleView;
    private ClearEditText companyNameEdit;
    private FormatEditText licenseEdit;
    private TextView nextButton;
    private LinearLayout layout;
    private View view;
    /**
     * Session user read in initdata to decide whether company fields are prefilled and locked.
     */
    private LUserBean userBean;
    /**
     * Created in initView with this activity as its view, so results arrive in onAuthSuccess or
     * onError.
     */
    private AppealAuthPresenter presenter;
    private ClearEditText edtUserName;//法定代表人的名字
    private FormatEditText idNumEdit;//法定代表人身份证号

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set here with setContentView, not through layoutResId, so every
        // findViewById in initView depends on this call coming first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corpor_activity_zfbauth);
        // initView must run first because initdata and initListener dereference the views it
        // assigns. Because initdata runs before listeners are attached, its setText calls do not
        // trigger updateNextButtonState.
        initView();
        initdata();
        initListener();
    }


    private void initView() {
        titleView = (CommonTitleView) findViewById(R.id.zfbauth_act_toolbar);
        layout = (LinearLayout) findViewById(R.id.zfbauth_act_layout);
        companyNameEdit = (ClearEditText) findViewById(R.id.zfbauth_act_edt_companyname);
        view = findViewById(R.id.zfbauth_act_view);
        licenseEdit = (FormatEditText) findViewById(R.id.zfbauth_act_edt_listen);
        licenseEdit.setFormatType(3);
        edtUserName = (ClearEditText) findViewById(R.id.zfbauth_act_edt_username);
        idNumEdit = ((FormatEditText) findViewById(R.id.zfbauth_act_edt_idnum));
        licenseEdit.setFormatType(3);
        nextButton = ((TextView) findViewById(R.id.zfbauth_act_next));
        presenter = new AppealAuthPresenter(this);
    }

    private void initListener() {
        titleView.getLeftIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        companyNameEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String text) {
                updateNextButtonState();
            }
        });
        licenseEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String text) {
                updateNextButtonState();

            }
        });
        edtUserName.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String text) {
                updateNextButtonState();
            }
        });
        idNumEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String text) {
                updateNextButtonState();
            }
        });
        // The helper is created for the ID field, and its focus changes are forwarded to it
        // through the listener below.
        KeyboardHelper keyboardHelper = KeyboardHelper.create(this, idNumEdit, 23);
        idNumEdit.setOnFocusChangeOutListener(new FormatEditText.FocusChangeOutListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                keyboardHelper.onFocusChange(view, hasFocus);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed ID number is validated before any request. On failure a toast is
                // shown and nothing is submitted.
                boolean isGoodForm = CommonUtils.isValidIdCard(idNumEdit.getOriginalText().trim());
                if(!isGoodForm){
                    CommonUtils.toastMsg("\u8eab\u4efd\u8bc1\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                }

                // ClearEditText fields are read with getText, and FormatEditText fields with
                // getOriginalText. Every value is trimmed, in the same order the enable check
                // uses.
                presenter.submitAuth(companyNameEdit.getText().toString().trim(), licenseEdit.getOriginalText().trim(),
                        edtUserName.getText().toString().trim(), idNumEdit.getOriginalText().trim());
            }
        });
    }

    private void initdata() {
        // Assumes a logged-in user bean exists; a null here would throw on the next line.
        userBean = SessionManager.getInstance().getLoginUserBean();

        // Company name and license already known: lock those fields
        if (!TextUtils.isEmpty(userBean.getEnterpriseName()) && !TextUtils.isEmpty(userBean.getLisence())) {
            companyNameEdit.setText(userBean.getEnterpriseName());
            companyNameEdit.setEnabled(false);
            companyNameEdit.setFocusable(false);
            licenseEdit.setText(userBean.getLisence());
            licenseEdit.setEnabled(false);
            licenseEdit.setFocusable(false);
            layout.setBackgroundColor(getResources().getColor(com.garneren.business.cert.R.color.default_bg));
            view.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when request code 0 returns result code 1. Other results leave
        // it open.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Enables the button only when every check passes. The company name and user name each need at
     * least 2 trimmed characters, the license needs at least 1, and the ID needs at least 18. For
     * example, name "AB", license "X", user "CD" and a 17-character ID leave it dimmed at alpha
     * 0.3 and disabled. An 18th ID character restores alpha 1 and enables it.
     */
    private void updateNextButtonState() {
        boolean isChange = companyNameEdit.getText().toString().trim().length() > 1 ? true : false;
        boolean ischange01 = licenseEdit.getOriginalText().trim().length() > 0 ? true : false;
        boolean isChange02 = edtUserName.getText().toString().trim().length() >1 ? true : false;
        boolean isChange03 = idNumEdit.getOriginalText().trim().length()>=18 ? true : false;
        if (!(isChange && ischange01&&isChange02&&isChange03)) {
            nextButton.setAlpha(0.3f);
            nextButton.setEnabled(false);
        } else {
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        }
    }

    public void showLoadings() {

    }

    public void dismissLoadings() {

    }

    @Override
    public void onAuthSuccess(EmptyDataBean bean) {
        LUserBean userBean = SessionManager.getInstance().getLoginUserBean();
        // The level is saved to the session bean before navigating, so later screens reading the
        // session see the updated value.
        userBean.setCertification_level("3");
        userBean.save();

        Bundle bundle = new Bundle();
        bundle.putString("authtype", "zfbauth");
        // The bundle tells the target screen which flow succeeded. finish then removes this form
        // from the back stack.
        RouteNavigator.navigate("/business/enterprise/services/ui/activity/FaceAuthSuccessActivity", bundle);
        finish();
    }

    @Override
    public void onError(String code, String msg) {
        // Only the message is shown and the code is ignored. The form stays filled so the user can
        // retry.
        ToastUtils.toastMsg(msg);
    }


}
