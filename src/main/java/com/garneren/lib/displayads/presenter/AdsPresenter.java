package com.garneren.lib.displayads.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.garneren.lib.displayads.R;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.listener.AdClickListener;
import com.garneren.lib.displayads.net.AdsApi;
import com.garneren.lib.displayads.net.AdsRequest;
import com.garneren.lib.displayads.view.AdsView;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Fetches ads from the server and shows them: on the splash screen (made with an {@link AdsView})
 * the first splash ad with a countdown, in the main screen (made with an {@link AdClickListener})
 * popup ads in a dialog, each ad once.
 */
public class AdsPresenter {

    /**
     * How long the splash ad stays, in seconds.
     */
    private static final int SPLASH_SECONDS = 3;

    private static final String PREFS = "displayads";
    private static final String KEY_SHOWN_POPUPS = "shown_popup_ids";

    private final Activity activity;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private AdsView adsView;
    private AdsBean splashAd;
    private Disposable countdown;

    private String channel = "";
    private AdClickListener clickListener;
    private Dialog popup;

    /**
     * For the splash screen.
     */
    public AdsPresenter(Activity activity, AdsView adsView) {
        this.activity = activity;
        this.adsView = adsView;
    }

    /**
     * For popup ads of the given channel ("" for the default one).
     */
    public AdsPresenter(Activity activity, String channel, AdClickListener clickListener) {
        this.activity = activity;
        this.channel = channel;
        this.clickListener = clickListener;
    }

    /**
     * Fetches the splash ad and shows it in imageView, then counts down. Without an ad, or when
     * the request fails, the view is told at once that the countdown is over.
     */
    public void loadAds(final ImageView imageView) {
        disposables.add(fetch(new AdsRequest("splash", -1, channel, null))
                .subscribe(new Consumer<List<AdsBean>>() {
                    @Override
                    public void accept(List<AdsBean> ads) throws Exception {
                        if (ads.isEmpty()) {
                            adsView.countDownFinish();
                            return;
                        }
                        splashAd = ads.get(0);
                        ImageLoader.getInstance().loadImage(splashAd.picUrl, imageView, 0, 0);
                        startCountdown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        adsView.countDownFinish();
                    }
                }));
    }

    /**
     * Shows SPLASH_SECONDS, SPLASH_SECONDS - 1, ... 1 a second apart, then tells the view the
     * time is over.
     */
    private void startCountdown() {
        countdown = Observable.intervalRange(0, SPLASH_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (tick < SPLASH_SECONDS) {
                            adsView.showCountdown(SPLASH_SECONDS - tick);
                        } else {
                            adsView.countDownFinish();
                        }
                    }
                });
        disposables.add(countdown);
    }

    /**
     * A tap on the splash ad: stops the countdown and hands the ad to the view. Before an ad is
     * shown a tap does nothing.
     */
    public void clickAds() {
        if (splashAd == null) {
            return;
        }
        countdown.dispose();
        adsView.handleClick(splashAd);
    }

    /**
     * Fetches the popup ads for tab type and shows the first one not shown before, unless a popup
     * is already up.
     *
     * @param token token of the signed-in user
     */
    public void load(int type, String token) {
        disposables.add(fetch(new AdsRequest("popup", type, channel, token))
                .subscribe(new Consumer<List<AdsBean>>() {
                    @Override
                    public void accept(List<AdsBean> ads) throws Exception {
                        if (popup != null && popup.isShowing()) {
                            return;
                        }
                        Set<String> shown = shownPopups();
                        for (AdsBean ad : ads) {
                            if (!shown.contains(ad.id)) {
                                showPopup(ad, shown);
                                return;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    private void showPopup(final AdsBean ad, Set<String> shown) {
        popup = new Dialog(activity);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.displayads_dialog_popup);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView picture = (ImageView) popup.findViewById(R.id.displayads_popup_img);
        ImageLoader.getInstance().loadImage(ad.picUrl, picture, 0, 0);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onAdClick(ad);
            }
        });
        popup.findViewById(R.id.displayads_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popup.show();

        shown.add(ad.id);
        prefs().edit().putStringSet(KEY_SHOWN_POPUPS, shown).apply();
    }

    /**
     * Closes the popup ad, if one is up.
     */
    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Drops pending requests and the countdown and closes the popup; call it when the screen
     * goes away.
     */
    public void detach() {
        disposables.clear();
        dismiss();
    }

    private Single<List<AdsBean>> fetch(AdsRequest request) {
        return ApiGenerator.createApi(AdsApi.class).getAds(request)
                .compose(RespTransformer.<List<AdsBean>>newInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ids of the popup ads shown so far, as a set that may be changed.
     */
    private Set<String> shownPopups() {
        return new HashSet<>(prefs().getStringSet(KEY_SHOWN_POPUPS, new HashSet<String>()));
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
