/*
 * Checks the phone and password locally, then posts them as "mobile" and "password" to
 * LoginApi.login. The request runs on the io scheduler, and its result comes back on the main
 * thread. On success the returned User goes to UserBaseManager.login and the screen finishes. On
 * an error the button is enabled again and the message is shown. The back icon and the back key
 * both go through onBackPressed, which posts the cancel event.
 */
package com.garneren.business.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.login.R;
import com.garneren.business.login.net.LoginApi;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.user.User;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Personal sign-in with phone number and password. Success stores the user through
 * UserBaseManager (which posts "user_login_succeed"); leaving with back posts
 * "user_login_cancle".
 */
@Route(path = "/login/main/act")
public class NewLoginActivity extends Activity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private View loginButton;
    /**
     * The login request in flight; onDestroy disposes it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_new_login);
        phoneEdit = (EditText) findViewById(R.id.login_et_phone);
        passwordEdit = (EditText) findViewById(R.id.login_et_password);
        loginButton = findViewById(R.id.login_btn_login);
        findViewById(R.id.login_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the phone is trimmed; the password is sent exactly as typed.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // matches needs the whole string to match: "13812345678" passes, while "+8613812345678"
        // and 10 digits fail.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(this, R.string.user_error_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only an empty password is refused; one made of spaces goes through.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_error_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so repeated taps cannot send parallel requests; only the error path enables it
        // again, since success finishes the activity.
        loginButton.setEnabled(false);
        Map<String, String> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("password", password);
        // Unwraps the server's response into the User passed to accept; failures reach the second
        // observer.
        RespV2Transformer<User> transformer = RespV2Transformer.newInstance();
        disposable = ApiGenerator.createApi(LoginApi.class).login(body)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        UserBaseManager.getInstance().login(user);
                        finish();
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String msg) {
                        loginButton.setEnabled(true);
                        Toast.makeText(NewLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Posted before super, which finishes the activity, so the event goes out while it still
        // exists.
        EventBus.getDefault().post(new CommonEvent("user_login_cancle"));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late result from calling into a destroyed activity; the field is null
        // if login was never started.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
