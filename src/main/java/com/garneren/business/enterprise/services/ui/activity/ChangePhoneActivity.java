/*
 * Screen for replacing the contact mobile number: the user enters a new 11-character number,
 * requests a verification code, then submits number and code. Sending goes through
 * DetailPresenter.queryDetail and starts a 60-second RxJava countdown on the get-code button;
 * submitting goes through submitVerification with the operateCode from the launching intent. On
 * success the session's login user gets the new mobile and is saved, a "finish" CommonEvent is
 * posted on EventBus and the screen closes. isCountingDown is shared by the countdown observer and
 * the phone watcher, and onDestroy clears the disposables to stop the countdown.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.callback.ResultCallback;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.presenter.DetailPresenter;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.base.view.FormatEditText;
import com.garneren.lib.widget.toolbar.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * 更换手机号页面
 */
public class ChangePhoneActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private DetailPresenter changePhonePresenter;
    /**
     * Read from the launching intent's extras, which must be present, and sent with the
     * verification request.
     */
    private String operateCode;

    private CommonTitleView topBar;
    private FormatEditText phoneEditText;
    private FormatEditText codeEditText;
    private TextView oldPhoneText;
    TextView getCodeText;
    Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corpor_activity_change_phone);

        StatisticsManager.getInstance().onEvent("企业中心-设置-账户安全-更换手机号");
        // initView must run before initData and initListener, which use the views it finds.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        changePhonePresenter = new DetailPresenter(this);
        // Shows the number currently held by SessionManager, which saveAndFinish replaces on
        // success.
        oldPhoneText.setText("旧手机号码" + SessionManager.getInstance().getContactMobile());
        operateCode = getIntent().getExtras().getString("operateCode");
    }

    private void initView() {
        topBar = (CommonTitleView) findViewById(R.id.user_top_bar);
        oldPhoneText = (TextView) findViewById(R.id.user_change_phone_tv_phone);
        phoneEditText = (FormatEditText) findViewById(R.id.user_et_phone);
        phoneEditText.setFormatType(0);
        codeEditText = (FormatEditText) findViewById(R.id.user_et_code);
        codeEditText.setFormatType(1);
        getCodeText = (TextView) findViewById(R.id.user_tv_get_code);
        nextButton = (Button) findViewById(R.id.user_btn_next);
        nextButton.setOnClickListener(this);
        // The title's left click reaches onClick, which matches it by the back-arrow id.
        topBar.setLeftClickListener(this);
    }

    private void initListener() {
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View v) {
                // The send and the countdown below are skipped when the phone is invalid.
                if (validatePhone()) {
                    String originalPhone = phoneEditText.getOriginalText();
                    // The countdown below starts once the request is issued, without waiting for
                    // its result, so a failed send still locks the button for the full period.
                    sendVerifyCode(originalPhone);
                } else {
                    return;
                }
                // 每秒一次的倒计时，共 countdownSeconds 次
                disposables.add(Observable.interval(1L, TimeUnit.SECONDS).take(countdownSeconds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                                // After the last tick the button is re-enabled with the retry
                                // label, whatever the phone field holds.
                                isCountingDown = false;
                                getCodeText.setText(getString(R.string.user_get_code_again));
                                getCodeText.setEnabled(true);
                                getCodeText.setAlpha(1f);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                onTick(aLong);
                            }

                            // interval emits 0, 1, 2 and so on, so the label shows
                            // countdownSeconds - tick: 60 at the first tick, 1 at the 60th, after
                            // which take completes the stream.
                            public void onTick(Long tick) {
                                // Skips view updates once the activity is finishing.
                                if (isFinishing()) {
                                    return;
                                }
                                // Set on each tick so the phone watcher leaves the button disabled
                                // while the countdown runs.
                                isCountingDown = true;
                                getCodeText.setText(getString(R.string.corpor_user_resend_code_login, countdownSeconds - tick));
                                getCodeText.setEnabled(false);
                                getCodeText.setAlpha(0.4f);
                            }
                        }));
            }
        });
        phoneEditText.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String content) {

                // Spaces are stripped before counting, so only the characters themselves decide
                // the 11-character check.
                String noSpaceText = content.replace(" ", "");
                updateNextButton();
                if (noSpaceText.length() == 11) {
                    // At 11 characters the button is enabled only when no countdown runs; at any
                    // other length it is disabled, and mid-countdown onTick disables it again
                    // within a second.
                    if (changePhonePresenter != null && !isCountingDown) {
                        getCodeText.setAlpha(1f);
                        getCodeText.setEnabled(true);
                    }
                } else {
                    getCodeText.setAlpha(0.4f);
                    getCodeText.setEnabled(false);
                }
                adjustTextSize(phoneEditText, noSpaceText.length() == 0);

            }
        });
        phoneEditText.setIconDismissListener(new ClearEditText.IconDismissListener() {
            @Override
            public void onIconClick() {
                // Clearing the phone via its icon also clears the code, so an old code is not left
                // beside a new number.
                codeEditText.setText("");
            }
        });
        codeEditText.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String content) {
                updateNextButton();
                adjustTextSize(codeEditText, content.length() == 0);
            }
        });
    }


    /**
     * 16sp while empty, 18sp once anything is typed.
     */
    private void adjustTextSize(EditText editText, boolean isEmpty) {
        if (isEmpty) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }
    }

    boolean isCountingDown = false;

    private void updateNextButton() {
        // Next needs a non-empty code and exactly 11 phone characters after trimming; other
        // lengths keep it disabled at 0.3 alpha.
        boolean isCodeEnabled = codeEditText.getOriginalText().trim().length() > 0;
        boolean isPhoneEnabled = phoneEditText.getOriginalText().trim().length() == 11;
        if (isCodeEnabled && isPhoneEnabled) {
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        } else {
            nextButton.setAlpha(0.3f);
            nextButton.setEnabled(false);
        }
    }

    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Seconds in the countdown; it is both the take() count and the start value of the label.
     */
    Long countdownSeconds = 60l;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes the running countdown so its observer stops touching views after
        // destroy, and leaves the container reusable.
        disposables.clear();
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onInit(Bundle savedState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            // The back arrow behaves like the system back button.
            onBackPressed();
        } else if (id == R.id.user_btn_next) {
            checkVerifycode();
        }
    }

    private void saveAndFinish() {
        // Writes the new number into the session's login user and saves it before closing.
        LUserBean loginBean = SessionManager.getInstance().getLoginUserBean();
        loginBean.setContactMobile(phoneEditText.getOriginalText().toString());
        loginBean.save();
        // Posted before finish; every EventBus subscriber for CommonEvent receives the "finish"
        // payload.
        EventBus.getDefault().post(new CommonEvent("finish"));
        finish();
    }

    private boolean validatePhone() {
        String errorMsg = null;
        // Only empty or too-short input is rejected here; the get-code button itself is enabled
        // only at exactly 11 characters.
        if (CommonUtils.isEmpty(phoneEditText.getOriginalText()) || phoneEditText.getOriginalText().length() < 11) {
            // The error text comes from the login module's resources, not this module's R.
            errorMsg = getString(com.garneren.business.login.R.string.user_error_phone);
        }
        if (errorMsg != null) {
            CommonUtils.toastMsg(errorMsg);
        }
        return errorMsg == null;
    }

    public void checkVerifycode() {
        // Disabled for the duration of the request and re-enabled in both callbacks, which blocks
        // a double submit.
        nextButton.setEnabled(false);
        changePhonePresenter.submitVerification(phoneEditText.getOriginalText().toString(), codeEditText.getOriginalText().toString(), operateCode, new ResultCallback<VoidObject>() {
            @Override
            public void onSuccess(VoidObject dto) {
                nextButton.setEnabled(true);
                ToastUtils.toastMsg("手机号修改成功");
                StatisticsManager.getInstance().onEvent("企业服务-修改手机号页面-修改手机号成功");
                saveAndFinish();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // The server's message is shown as-is, and the code field is left for another try.
                CommonUtils.toastMsg(errMsg);
                StatisticsManager.getInstance().onEvent("企业服务-修改手机号页面-修改手机号失败");
                nextButton.setEnabled(true);
            }
        });
    }

    private void sendVerifyCode(String phone) {
        // The result is cast to SendCodeBean, which has no fields, so success only triggers the
        // code-sent toast.
        changePhonePresenter.queryDetail(phone, new ResultCallback() {
            @Override
            public void onSuccess(Object dto) {
                onCodeSent((SendCodeBean) dto);
            }

            public void onCodeSent(SendCodeBean dto) {
                CommonUtils.toastMsg(getString(R.string.corpor_user_code_sent));
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // A failed send only shows the message; the countdown started in the click handler
                // keeps running.
                CommonUtils.toastMsg(errMsg);
            }
        });
    }

}
