/*
 * Identity check screen where the user enters a real name and ID number before going on to set a
 * payment password. CertificationPresenter and AccountPresenter are grouped so the base activity
 * drives both, and this activity implements both of their views. initData reads the phone number
 * and flow tag, loading the phone from the account when none was passed. Each text change strips
 * spaces and recomputes whether Next is enabled. Next checks the ID format locally, refreshes the
 * session and starts verification, and success routes to set-password with the same phone and tag.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.PresenterGroup;
import com.garneren.business.ewallet.base.callback.EventCallback;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.PwdTags;
import com.garneren.business.ewallet.business.account.net.response.UserProfileResponse;
import com.garneren.business.ewallet.business.account.presenter.AccountPresenter;
import com.garneren.business.ewallet.business.account.view.AccountView;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.pwd.presenter.CertificationPresenter;
import com.garneren.business.ewallet.common.customview.SpaceEditText;
import com.garneren.business.ewallet.common.event.BaseEvent;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.filter.MaxLengthFilter;
import com.garneren.business.ewallet.common.utils.AppSessionHelper;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardExtraView;
import com.garneren.lib.base.util.ToastUtils;

/**
 * 身份核对页
 */
public class PassWordCertificationActivity extends BaseActivity3 implements View.OnClickListener, AccountView,
        com.garneren.business.ewallet.business.pwd.view.CertificationView {

    private SpaceEditText nameEdit;
    private SpaceEditText idEdit;
    private TextView tipText;
    private ImageView nameClearIcon;
    private ImageView idClearIcon;
    private TextView idLabel;
    private TextView phoneText;
    private Button nextButton;
    private EwalletKeyboardExtraView keyboardView;

    /**
     * Space-free copies of the inputs, kept current by onNameChanged and onIdChanged. phoneNum
     * comes from the launch bundle or the loaded profile. All three start null, which keeps Next
     * disabled.
     */
    private String name;
    private String idNumber;
    private String phoneNum;

    /**
     * "fromForgetPwdTag" switches the tip text. PwdTags.getVerifyType maps the tag to the verify
     * type sent with bindPhone, and the tag is also forwarded to the next screen.
     */
    private String pwdTag;
    @Override
    public FragmentActivity getActivity() {
        return super.getFragmentActivity();
    }

    /**
     * Assigned only in createPresenters, so they stay null until getPresenter has run. initData
     * and onClick depend on them.
     */
    CertificationPresenter certPresenter;
    AccountPresenter accountPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenters();
    }

    @Override
    protected EventCallback getEventCallback() {
        return new EventCallback() {
            @Override
            public void onEvent(BaseEvent event) {
                if (event instanceof CloseEvent) {
                    finish();
                }
            }
        };
    }

    /**
     * Each call creates new presenters and reassigns both fields. The returned group holds those
     * same instances, so lifecycle calls on the group reach the presenters that onClick and
     * initData use.
     */
    protected PresenterGroup createPresenters() {
        certPresenter = new CertificationPresenter();
        accountPresenter = new AccountPresenter();
        PresenterGroup presenterGroup = new PresenterGroup<>();
        presenterGroup.add(certPresenter, accountPresenter);
        return presenterGroup;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_certification;
    }

    @Override
    protected void initViews() {
        PascToolbar toolbar = (PascToolbar) findViewById(R.id.ewallet_activity_toolbar);
        toolbar.setTitle(getString(R.string.ewallet_certification_idcard2));
        // The back icon is hidden, yet tapping the toolbar's left view still finishes the
        // activity.
        toolbar.setBackVisible(false);
        toolbar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipText = (TextView) findViewById(R.id.ewallet_certification_tv_tip);
        nameEdit = (SpaceEditText) findViewById(R.id.ewallet_certification_et_name);
        nameClearIcon = (ImageView) findViewById(R.id.ewallet_certification_del_name);
        idLabel = (TextView) findViewById(R.id.ewallet_certification_tv_id);
        idEdit = (SpaceEditText) findViewById(R.id.ewallet_certification_et_id);
        idClearIcon = (ImageView) findViewById(R.id.ewallet_certification_del_id);
        nextButton = (Button) findViewById(R.id.ewallet_certification_next);
        keyboardView = (EwalletKeyboardExtraView) findViewById(R.id.ewallet_certification_kv);
        phoneText = (TextView) findViewById(R.id.ewallet_certification_tv_phone);

        // The clear icon is visible only while the field has focus and holds text, and losing
        // focus always hides it.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (nameEdit.getText().length() > 0) {
                        nameClearIcon.setVisibility(View.VISIBLE);
                    } else {
                        nameClearIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    nameClearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The ID field is bound to the custom keyboard view, so the focus listener is set on the
        // keyboard view rather than on idEdit. Icon visibility follows the same rule as the name
        // field.
        keyboardView.bindEditText(this, idEdit);
        keyboardView.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (idEdit.getText().length() > 0) {
                        idClearIcon.setVisibility(View.VISIBLE);
                    } else {
                        idClearIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    idClearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Input filters cap both fields at 18 characters, while setMaxLength is given 19 on each.
        // The name uses MaxLengthFilter, and the ID uses the platform LengthFilter.
        nameEdit.setFilters(new InputFilter[]{new MaxLengthFilter(18)});
        nameEdit.setMaxLength(19);
        // Typing also updates the clear icon, not just focus changes. The text is then passed on
        // for space stripping and the button check.
        nameEdit.setTextChangeListener(new SpaceEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (text.length() > 0) {
                    nameClearIcon.setVisibility(View.VISIBLE);
                } else {
                    nameClearIcon.setVisibility(View.INVISIBLE);
                }
                onNameChanged(text);
            }
        });
        idEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        idEdit.setMaxLength(19);
        idEdit.setTextChangeListener(new SpaceEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (text.length() > 0) {
                    idClearIcon.setVisibility(View.VISIBLE);
                } else {
                    idClearIcon.setVisibility(View.INVISIBLE);
                }
                onIdChanged(text);
            }
        });
        nameClearIcon.setOnClickListener(this);
        idClearIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The session timeout is reset when the screen is built, and onClick refreshes the session
        // again when Next is tapped.
        AppSessionHelper.resetTimeout();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        phoneNum = savedInstanceState.getString("phoneNum");
        pwdTag = savedInstanceState.getString("key_set_pwd_tag");

        // An empty phoneNum triggers loading the account by the stored phone, and the result
        // arrives in showUserProfile. Otherwise the masked number is shown at once.
        if (StringUtils.isEmpty(phoneNum)) {
            accountPresenter.loadAccount(AccountManager.getInstance().getPhone());
        } else {
            phoneText.setText(StringUtils.maskPhone(phoneNum));
        }
        // Runs before any input, so Next starts disabled while name and idNumber are still null.
        updateSubmitState();

        tipText.setText("fromForgetPwdTag".equals(pwdTag) ? "请输入您的真实信息，以验证身份" : getString(R.string.ewallet_certification_input_tip2));
    }

    void onNameChanged(String name) {
        // Spaces are dropped before storing and checking. For example, "a b" becomes "ab", whose
        // length of 2 passes the name check.
        this.name = name.replace(" ", "");
        updateSubmitState();
    }

    void onIdChanged(String idNumber) {
        this.idNumber = idNumber.replace(" ", "");
        // Any edit restores the normal colour, undoing the error highlight that onClick sets for
        // an invalid ID.
        idEdit.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
        updateSubmitState();
    }

    /**
     * Enables Next only when the ID has at least 15 characters, the name at least 2 and a phone
     * number is known. For example, a 15-character ID with a 1-character name stays disabled. This
     * checks length only, and the full ID format is checked on tap.
     */
    void updateSubmitState() {
        if (!StringUtils.isEmpty(idNumber) && idNumber.length() >= 15) {
            if (!StringUtils.isEmpty(name) && name.length() >= 2) {
                if (!StringUtils.isEmpty(phoneNum)) {
                    setSubmitEnabled(true);
                    return;
                }
            }
        }
        setSubmitEnabled(false);
    }

    void setSubmitEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v == nameClearIcon) {
            nameEdit.setText("");
        } else if (v == idClearIcon) {
            idEdit.setText("");
        } else if (v == nextButton) {
            // A failed format check applies the error highlight colour to the ID and sends no
            // request.
            if (!StringUtils.isIdCard(idNumber)) {
                idEdit.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
                return;
            }
            AppSessionHelper.refreshSession();  //刷新Session时间


            // Verification uses the phone stored in AccountManager, not phoneNum. navigateToNext
            // forwards phoneNum instead.
            certPresenter.verifyAndSetPwd(AccountManager.getInstance().getPhone(), idNumber, name, PwdTags.getVerifyType(pwdTag));
        }
    }

    @Override
    public void navigateToNext() {
        EwalletRouter.PwdRouter.startSetPwd(PassWordCertificationActivity.this, phoneNum, pwdTag);
    }

    @Override
    public void showError(String errorCode, String errorMsg) {
        // Errors appear only as a toast. The presenter dismisses the loading indicator itself.
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showUserProfile(UserProfileResponse response) {
        // The loaded phone fills phoneNum, which can now enable Next once name and ID qualify.
        this.phoneNum = response.phone;
        phoneText.setText(StringUtils.maskPhone(this.phoneNum));
        updateSubmitState();
    }

    @Override
    public void showAccountError(String errorCode, String errorMsg) {
        // A failed account load leaves phoneNum empty, so Next stays disabled.
        ToastUtils.show(errorMsg);
    }
}
