/*
 * Loads a config object of type T for one config id through ConfigManager, in two ways. loadConfig
 * reads the stored config when subscribed and falls back to the default config on any error.
 * loadConfigOptional fetches a config, passing the local version from getLocalVersion, and turns
 * both errors and empty results into an absent Optional.
 */
package com.pingan.smt.tab;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Optional;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.pingan.config.ConfigManager;
import com.pingan.config.bean.CloudConfig;
import com.pingan.config.callback.ConfigCallback;
import com.pingan.smt.TheApplication;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.Callable;

public class BaseConfigRepository<T> {
    private final String configId;

    private final String TAG = "BaseConfigRepository";

    public BaseConfigRepository(String configId) {
        this.configId = configId;
    }

    public Single<T> loadConfig(Class<T> clazz) {
        // Deferred, so getConfig runs again on each subscription and on the subscriber's thread
        // rather than when loadConfig is called.
        Single<T> observable = Single.defer(new Callable<SingleSource<? extends T>>() {
            @Override
            public SingleSource<? extends T> call() throws Exception {
                return createSource();
            }

            public SingleSource<? extends T> createSource() throws Exception {
                // A null stored config makes Single.just throw a NullPointerException, which
                // surfaces as an error and so yields the default config.
                return Single.just(ConfigManager.getInstance().getConfig(configId, clazz));
            }
        });
        // The default is evaluated right away as a method argument when loadConfig is called, not
        // when an error occurs.
        return observable.onErrorReturnItem(ConfigManager.getInstance().getDefaultConfig(configId, clazz));
    }


    public Single<Optional<T>> loadConfigOptional(final Class<T> clazz) {
        Single<Optional<T>> observable = Single.create(emitter -> ConfigManager.getInstance()
                .fetchConfig(configId, getLocalVersion(configId), clazz, new ConfigCallback<T>() {

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "configId:" + configId + "---error:" + error);
                        // Skips delivery once the subscriber has disposed.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // Errors and empty results both become absent, so callers cannot tell them
                        // apart.
                        emitter.onSuccess(Optional.absent());
                    }

                    @Override
                    public void onNext(T c) {
                        Log.e(TAG, "configId:" + configId + "---success:");
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onSuccess(Optional.of(c));
                    }

                    @Override
                    public void onEmpty() {
                        Log.e(TAG, "configId:" + configId + "---success:");
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.onSuccess(Optional.absent());
                    }
                }));
        return observable.subscribeOn(Schedulers.io());
    }

    private static String getLocalVersion(String configId) {
        CloudConfig cloudConfig = com.pingan.config.CloudConfigStore.getInstance().getCloudConfig(configId);
        // Example: a stored appVersion of "2.1.0" and an app version name of "2.1.0" return
        // ConfigManager's version for the id; a missing config, a blank appVersion or any other
        // version name returns "0.0".
        if (cloudConfig == null) {
            return "0.0";
        } else {
            if (!TextUtils.isEmpty(cloudConfig.appVersion)
                    && CommonUtils.getVersionName(TheApplication.getApplication()).equals(cloudConfig.appVersion)) {
                return ConfigManager.getInstance().getVersion(configId);
            } else {
                return "0.0";
            }
        }
    }
}
