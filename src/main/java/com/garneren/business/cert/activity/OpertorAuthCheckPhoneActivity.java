/*
 * Runs the SMS step of operator certification. The name, ID number and phone come from the
 * launching intent. The user requests a code, guarded by a 60-second resend countdown, and submits
 * it once six digits are entered. OperatorCertPresenter sends the code and checks it, then reports
 * back through the OperatorCertCallback methods here. On success the cached user is updated and
 * the success page opens. On rejection the fail page opens, and this page stays until a
 * "user_certificate_failed" event on the EventBus closes it.
 */
package com.garneren.business.cert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.cert.CertStringUtils;
import com.garneren.business.cert.R;
import com.garneren.business.cert.callback.OperatorCertCallback;
import com.garneren.business.cert.presenter.OperatorCertPresenter;
import com.garneren.business.cert.operatorauth.PhoneVerifyResp;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.base.user.User;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.base.view.FormatEditText;
import com.garneren.lib.widget.toolbar.ClearEditText;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 页面作用：手机验证码核实
 * */
public class OpertorAuthCheckPhoneActivity extends BaseStatusBarActivity implements OperatorCertCallback {

    private CommonTitleView titleView;
    private TextView getCodeText;
    private FormatEditText codeInput;
    private TextView nextText;
    private TextView mobileNoText;

    private OperatorCertPresenter presenter;
    private String userName;
    private String idCard;
    private String phoneNo;
    /**
     * Set by the timer: true from the first tick until onFinish. requestCode reads it so that a
     * running countdown is not restarted.
     */
    private boolean countingDown = false;
    /**
     * Created in initData and cancelled in onDestroy.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Drives the resend label while a countdown runs. It writes directly into the activity's
     * fields and views.
     */
    private static class CodeCountDownTimer extends CountDownTimer{

        private final WeakReference<OpertorAuthCheckPhoneActivity> activityRef;
        private OpertorAuthCheckPhoneActivity activity;

        public CodeCountDownTimer(OpertorAuthCheckPhoneActivity activity,
                                  long millisInFuture,
                                  long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            if (activity != null) {
                // The label shows the whole seconds left, rounded down. For example, 59500 ms left
                // gives 59500 / 1000 = 59.
                activity.getCodeText.setText(String
                        .format(activity.getString(R.string.user_resend_code_login),
                                (millisUntilFinished / 1000)));
                activity.getCodeText.setTextColor(ContextCompat.getColor(activity, R.color.blue_aaddff));
                activity.countingDown = true;
                // The label cannot be clicked during the countdown, so a new code request cannot
                // start until onFinish re-enables it.
                activity.getCodeText.setClickable(false);
            }

        }

        @Override
        public void onFinish() {
            if (activity != null) {
                // Restores the label's text and colour and clears countingDown, so that the next
                // click restarts the countdown.
                activity.getCodeText.setText(activity.getString(R.string.user_get_code_again));
                activity.getCodeText.setTextColor(ContextCompat.getColor(activity, R.color.blue_27a5f9));
                activity.countingDown = false;
                activity.getCodeText.setClickable(true);
            }

        }
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView must run before initData, which writes the masked phone into
        // mobileNoText, and initData creates the presenter and timer that the listeners use later.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_check_phone_opertor_auth);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        titleView = (CommonTitleView) findViewById(R.id.check_phone_act_ctv_title);
        getCodeText = (TextView) findViewById(R.id.check_phone_act_tv_get_code);
        codeInput = (FormatEditText) findViewById(R.id.check_phone_act_edt_code);
        codeInput.setFormatType(1);
        nextText = (TextView) findViewById(R.id.check_phone_act_tv_next);
        mobileNoText = (TextView)findViewById(R.id.check_phone_act_tvMobileNo);
    }

    private void initData() {
        presenter = new OperatorCertPresenter(this);
        // The countdown lasts 60 seconds and ticks every second.
        countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        userName = getIntent().getExtras().getString("name");
        idCard = getIntent().getExtras().getString("idNum");
        phoneNo = getIntent().getExtras().getString("phone");
        // 隐藏手机号第3到第7位
        mobileNoText.setText(CertStringUtils.maskText(3, 7, phoneNo));
    }

    private void initListener() {
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The next button is re-evaluated after every edit of the code field.
        codeInput.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterChange(String afterText) {
                afterText.replace(" ", "");
                updateNextButton();
            }
        });

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode();
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCode();
            }
        });

    }

    private void updateNextButton() {
        // The button is enabled only at exactly six characters of original text. Any other length
        // disables it and dims it to 30% opacity.
        boolean enable = codeInput.getOriginalText().length() == 6;
        if (enable) {
            nextText.setEnabled(true);
            nextText.setAlpha(1.0f);
        } else {
            nextText.setEnabled(false);
            nextText.setAlpha(0.3f);
        }
    }

    private void requestCode() {
        // A code is requested on every call. Only the countdown start depends on countingDown.
        if(!countingDown){
            countDownTimer.start();
        }
        presenter.sendCertificationCode(phoneNo);
    }

    private void submitCode() {
        String smsCode = codeInput.getOriginalText().trim();
        // A code that fails CommonUtils.isVerifyCode only shows a toast, so no loading dialog
        // appears and no request is sent.
        if (CommonUtils.isVerifyCode(smsCode)) {
            showLoading();
            presenter.confirmByOperator(userName, idCard, phoneNo, smsCode);
        } else {
            CommonUtils.toastMsg("验证码格式有误");
        }
    }

    @Override
    public void sendCertificationCodeSuccess() {
        dismissLoading();
        CommonUtils.toastMsg("发送成功");
    }

    @Override
    public void sendCertificationCodeFail(String errorcode, String message) {
        dismissLoading();
        CommonUtils.toastMsg(message);
    }

    @Override
    public void confirmByOpertorSuccess(PhoneVerifyResp response) {
        dismissLoading();
        // A result of "0" counts as a pass; any other value goes to the failure page.
        if ("0".equals(response.result)) {
            User user = (User) AppProxy.getInstance().getUserManager().getUser();
            user.userName = userName;
            user.idCard = idCard;
            // Operator certification is recorded as type "4". The same number is passed as
            // CERT_TYPE to the success and fail pages.
            user.addCertType("4");
            // The sex is derived from the ID number, and the user is then written back through the
            // user manager.
            user.sex = CommonUtils.getSexFromIdCard(idCard);
            //缓存用户信息
            AppProxy.getInstance().getUserManager().updateUser(user);
            StatisticsManager.getInstance().onEvent("运营商认证成功");
            navigateToSuccess();
        } else {
            StatisticsManager.getInstance().onEvent("运营商认证失败");
            CommonUtils.toastMsg(response.description);
            Intent intent = new Intent(this, CertifyFailActivity.class);
            intent.putExtra("CERT_TYPE", 4);
            // allowedAuthCount is parsed with Integer.valueOf. A non-numeric value throws
            // NumberFormatException before the fail page starts.
            intent.putExtra("CERT_FAIL_REMAIN_COUNT", Integer.valueOf(response.allowedAuthCount));
            intent.putExtra("CERT_FAIL_MSG",response.description);
            startActivity(intent);
        }

    }

    /**
     * The page finishes after launching the success screen, so Back does not return to the code
     * entry.
     */
    protected void navigateToSuccess() {
        StatisticsManager.getInstance().onEvent("account_cert_sucess", getString(R.string.user_eratorop_cert), "app", null);
        Intent intent = new Intent(this, CertifySuccActivity.class);
        intent.putExtra("CERT_TYPE", 4);
        startActivity(intent);
        finish();
    }

    @Override
    public void confirmByOpertorFail(String errorCode, String message) {
        dismissLoading();
        CommonUtils.toastMsg(message);
    }

    /**
     * Cancelling the timer stops later ticks from writing into the views of a destroyed activity.
     * Unregistering mirrors the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInit(Bundle state) {

    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertification(CommonEvent event) {
        if ("user_certificate_failed".equals(event.getTag())) {
            finish();
        }
    }
}
