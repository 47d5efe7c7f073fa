/*
 * First step of enterprise password recovery: the user enters a phone number, a company name and
 * an SMS code, requests the code through AccountPresenter, then exchanges the phone and code for a
 * verify token. Text-change listeners on the three inputs keep the get-code view and the next
 * button enabled only while the inputs are complete. The phone and company listeners share the
 * countingDown flag with the countdown observer, so typing cannot re-enable the code view during a
 * countdown. A successful token check passes the token and company name to
 * ForgetPasswordSetNewPwdActivity and finishes this screen.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.callback.ResultCallback;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.business.enterprise.services.presenter.AccountPresenter;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.base.view.FormatEditText;
import com.garneren.lib.widget.toolbar.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseStatusBarActivity implements View.OnClickListener{
	private CommonTitleView titleBar;
	private FormatEditText phoneEdit;
	private FormatEditText codeEdit;
	TextView getCodeView;
	private ClearEditText companyNameEdit;
    Button nextButton;
	/**
	 * Token returned by fetchVerifyToken; null until a check succeeds, then forwarded to the next
	 * screen under VALIDATE_CODE.
	 */
	private String validateCode;
	private AccountPresenter accountService;
	/**
	 * Set on every countdown tick and cleared on completion or a send error; the phone and company
	 * listeners read it so they leave the get-code view disabled mid-countdown.
	 */
	private boolean countingDown=false;
	/**
	 * Subscription of the current countdown; disposed in onDestroy and when sending the code
	 * fails.
	 */
	private Disposable disposable;
    /**
     * Both the number of ticks taken and the base from which the displayed remaining seconds are
     * computed.
     */
    private Long countdownSeconds = 60l;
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
		setContentView(R.layout.corpor_activity_retrieve_password);
		StatisticsManager.getInstance().onEvent("企业服务-找回密码");
		titleBar = (CommonTitleView) findViewById(R.id.user_top_bar);
		phoneEdit = (FormatEditText) findViewById(R.id.user_et_phone);
		phoneEdit.setFormatType(0);
		codeEdit = (FormatEditText) findViewById(R.id.user_et_code);
		codeEdit.setFormatType(1);
		getCodeView = (TextView) findViewById(R.id.user_tv_get_code);
		companyNameEdit = (ClearEditText) findViewById(R.id.corpor_retrievtact_edt_companyname);
		nextButton = (Button) findViewById(R.id.user_btn_next);
		nextButton.setOnClickListener(this);
		titleBar.setOnLeftClickListener(this);
		accountService = new AccountPresenter(this);
		// The presenter is created before the listeners are attached, so their accountService null
		// checks pass from the first keystroke.
		initListener();
	}

	private void initListener() {
		getCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a phone of at least 11 characters starts the send and the countdown;
				// otherwise isPhoneValid has already shown a toast and nothing else happens.
				if (isPhoneValid()){
					String phoneNumber = phoneEdit.getOriginalText();
					sendVerifyCode(phoneNumber,companyNameEdit.getText().toString().trim());
				} else {
					return;
				}
                // The countdown starts as soon as the request is issued, not when it succeeds.
                // interval(1s).take(60) emits 0..59 once per second, so the first label change
                // appears after one second and reads 60 - 0 = 60, the last reads 60 - 59 = 1, and
                // then onComplete fires.
                disposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(countdownSeconds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                updateCountdown(aLong);
                            }

                            public void updateCountdown(Long aLong) {
                                // Ticks that arrive after the activity starts finishing are
                                // ignored, so views are not touched.
                                if (isFinishing()) {
                                    return;
                                }
                                countingDown = true;
                                getCodeView.setText(getString(R.string.corpor_user_resend_code_login, countdownSeconds - aLong));
                                getCodeView.setEnabled(false);
                                getCodeView.setAlpha(0.4f);
                            }


                            @Override
                            public void onComplete() {
                                // Restores the get-code view to enabled, full opacity and the
                                // get-again text, the same state the send error handler sets.
                                countingDown = false;
                                getCodeView.setText(getString(R.string.user_get_code_again));
                                getCodeView.setEnabled(true);
                                getCodeView.setAlpha(1.0f);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        })
                ;
			}
		});
		phoneEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
			@Override
			public void afterChange(String text) {
				// Spaces are removed before counting, so a formatted value such as "123 4567 8901"
				// counts as 11 characters.
				text = text.replace(" ", "");
				updateNextButton();
				// The get-code view is enabled only with exactly 11 characters and a non-blank
				// company name, and never while a countdown runs; any other state disables it.
				if (text.length() == 11&&companyNameEdit.getText().toString().trim().length()>0) {
					if (accountService != null && !countingDown) {
						getCodeView.setAlpha(1.0f);
						getCodeView.setEnabled(true);
					}
				} else {
					getCodeView.setAlpha(0.4f);
					getCodeView.setEnabled(false);
				}
				// Font size is 16 while the field is empty and 18 once text is entered.
				updateTextSize(phoneEdit, text.length() == 0);
			}
		});
		companyNameEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
			@Override
			public void afterChange(String text) {
				updateNextButton();
				// Applies the same rule as the phone listener, reading the phone's unformatted
				// text instead of the raw edit text.
				if (phoneEdit.getOriginalText().length() == 11&&companyNameEdit.getText().toString().trim().length()>0) {
					if (accountService != null && !countingDown) {
						getCodeView.setAlpha(1.0f);
						getCodeView.setEnabled(true);
					}
				} else {
					getCodeView.setAlpha(0.4f);
					getCodeView.setEnabled(false);
				}
			}
		});
		phoneEdit.setIconDismissListener(new ClearEditText.IconDismissListener() {
			@Override
			public void onIconClick() {
				// Clearing the phone through its icon also empties the code field.
				codeEdit.setText("");
			}
		});
		codeEdit.setEditTextChangeListener(new ClearEditText.TextChangeListener() {
			@Override
			public void afterChange(String text) {
				updateNextButton();
				updateTextSize(codeEdit, text.length() == 0);
			}
		});

	}

	private void updateTextSize(EditText editText, boolean emptyHint) {
		editText.setTextSize(emptyHint ? 16 : 18);
	}

	private void updateNextButton() {
		// Next is enabled only when the code is non-blank, the phone has exactly 11 characters and
		// the company name is non-blank. For example, a 10-digit phone keeps the button disabled
		// at 0.3 alpha.
		boolean enable = codeEdit.getOriginalText().trim().length() > 0;
		boolean phoneEnable = phoneEdit.getOriginalText().trim().length() == 11;
		boolean enterpriseNameenable = companyNameEdit.getText().toString().trim().length() > 0;
		if (enable&&phoneEnable&&enterpriseNameenable) {
			nextButton.setAlpha(1.0f);
			nextButton.setEnabled(true);
		} else {
			nextButton.setAlpha(0.3f);
			nextButton.setEnabled(false);
		}
	}


	@Override
	protected void onDestroy() {
		// Stops the countdown, so no tick or completion updates the views of a destroyed activity.
		if (disposable != null) {
			disposable.dispose();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int button=view.getId();
		if (button == R.id.iv_title_left) { // back
			onBackPressed();
		} else if (button == R.id.user_btn_next) {
			checkVerifycode();
		}
	}

	/**
	 * Passes the verify token and the trimmed company name. finish removes this screen, so going
	 * back from the next one does not return here.
	 */
	private void goToSetNewPassword(){
		Bundle bundle = new Bundle();
		if (bundle != null) {
			bundle.putString("VALIDATE_CODE", validateCode);
			bundle.putString("enterpriseName",companyNameEdit.getText().toString().trim());
		}
		Intent intent = new Intent(this, ForgetPasswordSetNewPwdActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	private boolean isPhoneValid() {
		String errorMessage = null;
		// Rejects empty text or fewer than 11 characters; longer input passes this check.
		if (CommonUtils.isEmpty(phoneEdit.getOriginalText())||phoneEdit.getOriginalText().length()<11){
			errorMessage = getString(com.garneren.business.login.R.string.user_error_phone);
		}

		if (errorMessage != null) {
			CommonUtils.toastMsg(errorMessage);
		}
		return errorMessage == null;
	}

	public void checkVerifycode(){
		// Disabled while the request is pending so repeated taps do not send duplicate checks;
		// both callbacks re-enable it.
		nextButton.setEnabled(false);
		// Sends the unformatted phone and code; the string returned on success becomes
		// validateCode.
		accountService.fetchVerifyToken(phoneEdit.getOriginalText(), codeEdit.getOriginalText(), new ResultCallback<String>(){
			@Override
			public void onSuccess(String result) {
				handleVerifySuccess(result);
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				CommonUtils.toastMsg(errorMsg);
				nextButton.setEnabled(true);
			}

			public void handleVerifySuccess(String result){
				validateCode = result;
				nextButton.setEnabled(true);
				goToSetNewPassword();
			}
		});
	}

	private void sendVerifyCode(String phoneNumber,String enterpriseName) {
		// Requests the code for the phone and company through the presenter. Success only shows a
		// toast, because the countdown is already running.
		accountService.fetchUserInfo(phoneNumber,enterpriseName,new ResultCallback<SendCodeBean>(){

			@Override
			public void onSuccess(SendCodeBean result) {
				onCodeSent(result);
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				CommonUtils.toastMsg(errorMsg);
				// A failed send cancels the running countdown. Disposing skips onComplete, so the
				// reset it would have done is repeated here.
				disposable.dispose();
				countingDown = false;
				getCodeView.setText(getString(R.string.user_get_code_again));
				getCodeView.setEnabled(true);
				getCodeView.setAlpha(1.0f);
			}

			public void onCodeSent(SendCodeBean result){
				CommonUtils.toastMsg(getString(R.string.corpor_user_code_sent));
			}
		});
	}
}
