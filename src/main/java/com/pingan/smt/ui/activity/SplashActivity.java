/*
 * Runs the launch screen. If the start is a duplicate launcher start into an existing task, it
 * finishes at once. While consent is still needed, it waits 2000 ms and lets PrivacyManager
 * redirect. A successful fingerprint result then makes AdsPresenter load an ad into the background
 * image. As the AdsView it receives countdown ticks for the skip button, ad clicks and the
 * countdown end. Skip, back, countdown end and an ad click with a jump URL all lead to goToMain,
 * and onDestroy clears pending handler work and detaches the presenter.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garneren.business.businessfingerprint.FingerprintHelper;
import com.garneren.business.businessfingerprint.FingerprintResult;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.presenter.AdsPresenter;
import com.garneren.lib.displayads.view.AdsView;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.statistics.StatisticsManager;
import com.pingan.smt.R;
import com.pingan.smt.util.PrivacyManager;
import com.squareup.phrase.Phrase;

public class SplashActivity extends FragmentActivity implements View.OnClickListener, AdsView {

    private Button skipButton;
    private ImageView bgImage;
    private Handler handler;
    private AdsPresenter adsPresenter;
    private boolean loaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent reaching a non-root instance means the app's task already holds
        // other activities. Finishing here returns the user to them instead of starting over.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action
                    .equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);

        skipButton = findViewById(R.id.splash_skip_btn);
        bgImage = findViewById(R.id.splash_bg_img);
        boolean needAgreePrivacyPolicy = PrivacyManager.needsPrivacyAgreement(getApplicationContext());
        handler = new Handler();
        if (needAgreePrivacyPolicy){
            // A true result from redirectIfNeeded means it has taken over navigation, so initData
            // is skipped. The handler is cleared in onDestroy, which drops this runnable if the
            // activity dies within the 2000 ms.
            handler.postDelayed(() -> {
                if (PrivacyManager.redirectIfNeeded(this)) {
                    return;
                }
                initData();
            }, 2000);
        } else {
            initData();
        }
    }


    private void initData() {
        // A failed fingerprint result finishes the splash without opening the main screen.
        FingerprintHelper.authenticate(this,
                result -> {
                    if (FingerprintResult.isSuccessful(result)) {
                        showAds();
                    } else {
                        finish();
                    }
                });

    }

    private void showAds() {
        handler = new Handler();
        handler = new Handler();
        adsPresenter = new AdsPresenter(SplashActivity.this, this);
        // onAdsShown is reached only after the decor view runs this posted action and the handler
        // then gets its own turn. loadAds below is called before either of them runs.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAdsShown();
                    }
                });
            }
        });
        adsPresenter.loadAds(bgImage);
    }

    private void onAdsShown() {
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.splash_skip_btn) {
                onClickSkip();
            } else if (v.getId() == R.id.splash_bg_img) {
                adsPresenter.clickAds();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goToMain();
    }

    @Override
    public void showCountdown(long second) {
        if (skipButton != null) {
            skipButton.setVisibility(View.VISIBLE);

            skipButton.setText(Phrase.from(SplashActivity.this, R.string.splash_skip_count_down)
                    .put("count", String.valueOf(second))
                    .format());
        }
    }

    @Override
    public void handleClick(AdsBean advertise) {
        if (advertise != null && !TextUtils.isEmpty(advertise.picSkipUrl)) {
            if (!advertise.picSkipUrl.contains("http://") && !advertise.picSkipUrl.contains("https://")) {
                countDownFinish();
                RouterManager.getInstance().openUrl(SplashActivity.this, advertise.picSkipUrl, null);
            } else {
                countDownFinish();
                RouterManager.getInstance().openUrl(SplashActivity.this, advertise.picSkipUrl, null);
            }
            StatisticsManager.getInstance().onEvent("ad_full_click", advertise.title);
        }
    }

    public void onClickSkip() {
        goToMain();
    }

    @Override
    public void countDownFinish() {
        goToMain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed privacy check.
            handler.removeCallbacksAndMessages(null);
        }
        if (adsPresenter != null) {
            adsPresenter.detach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this);
    }
}
