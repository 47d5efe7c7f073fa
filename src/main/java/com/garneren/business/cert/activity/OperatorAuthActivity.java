/*
 * Collects name, ID number and phone number for operator-phone certification, enables the Next
 * button only when the field lengths fit, validates them and passes them to
 * OpertorAuthCheckPhoneActivity. When the saved user already has both a name and an ID number,
 * those fields are filled with masked text and locked; any value containing "*" is swapped back to
 * the saved real value before it is checked. The class also implements OperatorAuthCallback: the
 * presenter is built with this activity, submitAuth sends the request, and authSuccess and
 * authFail handle the results. The uniqueness-check results (queryIsCertedSuccess and
 * queryIsCertedFail) lead to submitAuth, possibly after a warning dialog. The page registers on
 * EventBus from onCreate to onDestroy so certification success or failure events close it.
 */
package com.garneren.business.cert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garneren.business.cert.CertStringUtils;
import com.garneren.business.cert.R;
import com.garneren.business.cert.callback.OperatorAuthCallback;
import com.garneren.business.cert.operatorauth.OperatorAuthResp;
import com.garneren.business.cert.operatorauth.OperatorAuthWrapper;
import com.garneren.business.cert.presenter.OperatorAuthPresenter;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.keyboard.KeyboardHelper;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.base.user.User;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.base.view.FormatEditText;
import com.garneren.lib.userbase.user.manager.CertEventNotifier;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.lib.widget.toolbar.ClearEditText;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperatorAuthActivity extends BaseStatusBarActivity implements OperatorAuthCallback {

    /**
     * Only the presence of this extra is checked, never its value; it decides how exitPage leaves.
     */
    public static final String EXTRA_FROM_ICHOOSE = "EXTRA_FROM_ICHOOSE";

    /**
     * Read once in initData; it supplies the real name and ID number whenever the shown fields
     * hold masked text.
     */
    private User user;
    private CommonTitleView titleView;
    private LinearLayout nameLayout;
    private LinearLayout idLayout;
    private View userView1;
    private View userView2;
    private TextView nextButton;
    private ClearEditText nameEdit;
    private FormatEditText idNumEdit;
    private FormatEditText phoneEdit;
    private OperatorAuthPresenter presenter;
    private ConfirmDialogFragment confirmDialog;
    private ConfirmDialogFragment usedIdCardDialog;

    private boolean fromChooser = false;

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before initView looks up views, and initData
        // and setListeners both use the views that initView finds.
        setContentView(R.layout.activity_operator_auth);
        // Paired with unregister in onDestroy; without it onCertification would never be called.
        EventBus.getDefault().register(this);
        presenter = new OperatorAuthPresenter(this);
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        nameLayout = findViewById(R.id.operator_auth_act_ll_name);
        idLayout = findViewById(R.id.operator_auth_act_ll_id);
        userView1 = findViewById(R.id.operator_auth_act_user_view1);
        userView2 = findViewById(R.id.operator_auth_act_user_view2);
        nextButton = findViewById(R.id.operator_auth_act_user_tv_certification_next);
        titleView = findViewById(R.id.operator_auth_act_ctv_title);
        nameEdit = findViewById(R.id.operator_auth_act_edt_userName);
        idNumEdit = findViewById(R.id.operator_auth_act_edt_user_etIdNum);
        idNumEdit.setFormatType(3);
        phoneEdit = findViewById(R.id.operator_auth_act_edt_user_phone);
        phoneEdit.setFormatType(0);
    }

    private void initData() {
        fromChooser = getIntent().hasExtra(EXTRA_FROM_ICHOOSE);
        user = UserBaseManager.getInstance().getUser();
        // Fields are locked only when both saved values are non-empty; if either is missing, the
        // user types both.
        if (!TextUtils.isEmpty(user.userName) && !TextUtils.isEmpty(user.idCard)) {
            idNumEdit.setFormatType(-1);
            nameEdit.setText(CertStringUtils.maskName(user.userName));
            nameEdit.setEnabled(false);
            nameEdit.setFocusable(false);
            idNumEdit.setText(CommonUtils.maskIdCard(user.idCard));
            idNumEdit.setEnabled(false);
            idNumEdit.setFocusable(false);
            nameLayout.setBackgroundColor(getResources().getColor(R.color.default_bg));
            idLayout.setBackgroundColor(getResources().getColor(R.color.default_bg));
            userView1.setVisibility(View.GONE);
            userView2.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCheckPhone();
            }
        });

        nameEdit.setLimited(true);
        nameEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String text) {
                updateNextButtonState();
            }
        });

        idNumEdit.setEditTextChangeListener(new com.garneren.lib.widget.toolbar.ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String name) {
                updateNextButtonState();
            }
        });

        phoneEdit.setEditTextChangeListener(new com.garneren.lib.widget.toolbar.ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String name) {
                updateNextButtonState();
            }
        });

        // Each field gets its own keyboard helper, and the field's focus changes are forwarded so
        // the helper can react when focus arrives or leaves.
        final KeyboardHelper idKeyboard = KeyboardHelper.bindEditText(this, idNumEdit, 23);
        idNumEdit.setOnFocusChangeOutListener(new FormatEditText.FocusChangeOutListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idKeyboard.handleFocusChange(v, hasFocus);
            }
        });

        final KeyboardHelper phoneKeyboard = KeyboardHelper.bindEditText(this, phoneEdit, 21);
        phoneEdit.setOnFocusChangeOutListener(new FormatEditText.FocusChangeOutListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneKeyboard.handleFocusChange(v, hasFocus);
            }
        });
    }

    /**
     * The button needs a trimmed name of at least 2 characters, an ID number of at least 18
     * characters and a phone number of exactly 11. For example, a 2-character name, an 18-digit ID
     * and a 10-digit phone leave the button disabled at 0.3 alpha; adding an eleventh digit
     * enables it at full alpha.
     */
    private void updateNextButtonState() {
        boolean isNameValid = nameEdit.getText().toString().trim().length() >= 2;
        boolean isIdCardValid = idNumEdit.getOriginalText().trim().length() >= 18;
        boolean isPhoneNumberValid = phoneEdit.getOriginalText().trim().length() == 11;
        if (isNameValid && isIdCardValid && isPhoneNumberValid) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        } else {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.3f);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertification(CommonEvent event) {
        if ("user_certificate_succeed".equals(event.getTag()) || "user_certificate_failed".equals(event
                .getTag())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only "2" triggers the warning dialog, whose confirm still submits; any other value,
     * including null, submits straight away.
     */
    public void queryIsCertedSuccess(String isUnique) {
        dismissLoading();
        if ("2".equals(isUnique)) {
            showUsedIdCardDialog();
        } else {
            submitAuth();
        }
    }

    public void queryIsCertedFail(String errorCode, String errorMsg) {
        dismissLoading();
        // Only this bind-check error code gets the blocking dialog; every other code, including
        // null, is shown as a toast.
        if (errorCode != null && "IDCARD_USERNAME_BIND_CHECK_ERROR".equals(errorCode)) {
            showErrorDialog(errorMsg);
        } else {
            CommonUtils.toastMsg(errorMsg);
        }
    }

    private void showUsedIdCardDialog() {
        // Built once and reused. It cannot be cancelled, so the user must press confirm, which
        // dismisses it and then submits.
        if (usedIdCardDialog == null) {
            usedIdCardDialog = new ConfirmDialogFragment.Builder
                    ().setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                        @Override
                        public void onConfirm(final ConfirmDialogFragment confirmDialogFragment) {
                            confirmDialogFragment.dismiss();
                            submitAuth();
                        }
                    })
                    .setDesc(getResources().getString(R
                            .string.user_idcard_used_warning))
                    .setDescColor(getResources().getColor(R.color.gray_333333))
                    .setConfirmText(getString(R.string.user_confirm))
                    .setCancelable(false).setCancelTextColor(
                            getResources().getColor(R.color.user_dialog_cancel_textColor))
                    .setConfirmTextColor(
                            getResources().getColor(R.color.user_dialog_confirm_textColor))
                    .build();

        }

        // Calling this while the dialog is showing dismisses it instead of showing it again.
        if (usedIdCardDialog.getDialog() != null && usedIdCardDialog.getDialog().isShowing()) {
            usedIdCardDialog.dismiss();
        } else {
            usedIdCardDialog.show(getSupportFragmentManager(), "queryIsCertedop");
        }

    }

    private void showErrorDialog(String errorMsg) {
        // The message is fixed when the dialog is built, so confirm resets the field to null; the
        // next error then builds a fresh dialog with its own text.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialogFragment.Builder
                    ().setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                        @Override
                        public void onConfirm(final ConfirmDialogFragment confirmDialogFragment) {
                            confirmDialog.dismiss();
                            confirmDialog = null;
                        }
                    })
                    .setDesc(errorMsg).setDescColor(
                            getResources().getColor(R.color.gray_333333))
                    .setCancelable(false).setConfirmText(getString(R.string.user_iknow))
                    .setHideCancelButton(true).setConfirmTextColor(
                            getResources().getColor(R.color.user_dialog_confirm_textColor))
                    .build();

        }

        // As with the ID-card dialog, a call made while it is showing dismisses it.
        if (confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
            confirmDialog.dismiss();
        } else {
            confirmDialog.show(getSupportFragmentManager(), "queryIsCertedop");
        }

    }

    @Override
    public void authSuccess(OperatorAuthResp data) {
        dismissLoading();
        // Records the statistics event first, then hands the response to onAuthSuccess, which does
        // nothing here and is left for subclasses to override.
        StatisticsManager.getInstance().onEvent("account_cert_sucess", getString(R.string.user_eratorop_cert), "app", null);
        onAuthSuccess(data);
    }

    protected void onAuthSuccess(OperatorAuthResp data) {

    }

    @Override
    public void authFail(String errorCode, String errorMsg) {
        dismissLoading();

        // For "-1" the raw message is shown. For any other code, errorMsg is parsed as
        // OperatorAuthWrapper JSON, and CertifyFailActivity opens with cert type 4, the remaining
        // count and the wrapper's message. For example, JSON whose data.allowedAuthCount is 2
        // passes a remaining count of 2.
        switch (errorCode) {
            case "-1":
                CommonUtils.toastMsg(errorMsg);
                break;
            default:
                try {
                    Gson gson = new Gson();
                    OperatorAuthWrapper wrapper = gson.fromJson(errorMsg, OperatorAuthWrapper.class);
                    Intent intent = new Intent(this, CertifyFailActivity.class);
                    intent.putExtra("CERT_TYPE", 4);
                    intent.putExtra("CERT_FAIL_REMAIN_COUNT", Integer.valueOf(wrapper.data.allowedAuthCount));
                    intent.putExtra("CERT_FAIL_MSG", wrapper.msg);
                    startActivity(intent);
                } catch (Exception ex) {
                    CommonUtils.toastMsg(errorMsg);
                }
                break;
        }
    }

    private void goToCheckPhone() {
        // This path checks the values and opens the phone-check page; it does not call the
        // presenter.
        String idNum = idNumEdit.getOriginalText();
        // The ID number and the name are unmasked separately here, each only if its own text
        // contains "*".
        if (idNum.contains("*")) {
            idNum = user.idCard;
        }
        String name = nameEdit.getText().toString().trim();
        String phoneNumber = phoneEdit.getOriginalText().trim();
        if (name.contains("*")) {
            name = user.userName;
        }

        // The ID number is checked before the name. A failed check shows a toast and stops
        // navigation.
        if (!CommonUtils.isValidIdCard(idNum)) {
            CommonUtils.toastMsg("身份证格式有误，请重新输入");
            return;
        }
        if (!CommonUtils.isValidName(name)) {
            CommonUtils.toastMsg("姓名格式有误");
            return;
        }
        // Unlike the button rule, an empty phone number passes this check; only a non-empty length
        // other than 11 is rejected.
        if (!phoneNumber.isEmpty() && phoneNumber.length() != 11) {
            CommonUtils.toastMsg("电话号码格式有误，请重新输入");
            return;
        }
        Intent intent = new Intent(this, OpertorAuthCheckPhoneActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNum", idNum);
        intent.putExtra("phone", phoneNumber);
        startActivity(intent);
    }

    /**
     * 提交认证
     */
    private void submitAuth() {
        // If either field is masked, both the name and the ID number are replaced by the saved
        // values together, unlike goToCheckPhone, which replaces each one separately.
        String originalName = CertStringUtils.getTrimmedText(nameEdit);
        String originalNum = idNumEdit.getOriginalText();
        String phoneNo = phoneEdit.getOriginalText();
        if (originalNum.contains("*") || originalName.contains("*")) {
            originalNum = user.getIdCard();
            originalName = user.getUserName();
        }

        if (!CommonUtils.isValidName(originalName)) {
            CommonUtils.toastMsg("姓名格式有误");
            return;
        }

        if (!CommonUtils.isValidIdCard(originalNum)) {
            CommonUtils.toastMsg("身份证格式有误，请重试");
            return;
        }
        // Here an empty phone number is rejected too, because the length must be exactly 11.
        if (phoneNo.length() != 11) {
            CommonUtils.toastMsg("手机号格式有误");
            return;
        }
        // The loading state stays until authSuccess or authFail dismisses it.
        showLoading("");
        presenter.operatorAuth(originalName, originalNum, phoneNo);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Called both from the back button and from the title's left click. Both branches finish; only
     * when the page was not opened from the chooser does it first send the certification-exit
     * notice with 4.
     */
    protected void exitPage() {
        if (fromChooser) {
            finish();
        } else {
            CertEventNotifier.notifyCertExit(4);
            finish();
        }
    }
}
