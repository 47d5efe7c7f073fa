package com.garneren.lib.base.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.garneren.lib.base.AppProxy;

/**
 * Short toasts over the application context, callable from any thread: off the main thread the
 * toast is made and shown on it.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastMsg(String msg) {
        showToast(msg);
    }

    public static void showToast(final CharSequence text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppProxy.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void showToast(int resId) {
        showToast(AppProxy.getInstance().getApplication().getText(resId));
    }

    /**
     * Shows a short toast whose content is the given view.
     */
    public static void show(final View view) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(AppProxy.getInstance().getApplication());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
