/*
 * Shows a confirmation screen whose button counts down three seconds and then opens the login
 * screen. The title's left control, the button, the back key and the end of the countdown all go
 * through onBackPressed. That method disposes the countdown subscription, starts NewLoginActivity
 * and finishes this activity.
 */
package com.garneren.business.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.user.R;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.ActivityUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SetPhoneSuccessActivity extends BaseActivity {
    private CommonTitleView titleView;
    private Button commitButton;
    /**
     * Holds the countdown subscription so that leaving early can stop it; onDestroy disposes it as
     * well.
     */
    private Disposable disposable;
    /**
     * Both the number of one-second ticks taken and the first number on the button; changing it
     * changes the wait and every label together.
     */
    private final int countdownSeconds = 3;

    @Override
    protected int layoutResId() {
        return R.layout.user_activity_set_phone_success;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ActivityUtils.setWindowMode(this, true);
        titleView = (CommonTitleView) findViewById(R.id.user_ctv_title);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        commitButton = (Button) findViewById(R.id.user_btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the first label at once, formatted with 3, because the first tick only arrives one
        // second later.
        commitButton.setText(String.format(getString(R.string.user_back_countdown), countdownSeconds));
        // Ticks once per second for the countdown, then leaves the screen when it completes.
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        updateCountdown((Long) value);
                    }

                    void updateCountdown(Long value) {
                        // Skips the label update once the activity is finishing, so a tick that
                        // lands after the user has left does not touch the button.
                        if (isFinishing()) {
                            return;
                        }
                        // Label shows countdownSeconds minus the ticks elapsed, e.g. 3 - (0 + 1) = 2.
                        commitButton.setText(String.format(getString(R.string.user_back_countdown), countdownSeconds - (value + 1)));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Fires after the third tick (value 2, label 0), leaving the screen just as a
                    // back press would.
                    @Override
                    public void onComplete() {
                        onBackPressed();
                    }
                });
    }

    /**
     * Replaces normal back navigation: it always opens NewLoginActivity instead of returning to
     * the previous screen. Disposing first stops a pending countdown from reaching onComplete, so
     * a manual tap does not run this method a second time.
     */
    @Override
    public void onBackPressed() {
        if (disposable != null) {
            disposable.dispose();
        }
        startActivity(new Intent(this, NewLoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction without onBackPressed; disposing an already disposed handle has no
        // further effect.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
