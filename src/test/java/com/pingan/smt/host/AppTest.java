package com.pingan.smt.host;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.lib.base.AppProxy;
import com.pingan.smt.R;
import com.pingan.smt.util.PrivacyKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/**
 * A test of the app as it runs: the backend stand-in is up and the app's activities run as
 * Android runs them. The app starts (its application is made) once the backend is up, as an
 * installed app finds its servers there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected Backend backend;
    protected AppRunner runner;
    protected Context app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        AppRunner.newStatistics();
        runner = new AppRunner();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        runner.closeAll();
        backend.stop();
    }

    /**
     * A launch after the first: privacy agreed, permissions shown, the guide seen.
     */
    protected void installedBefore() {
        app.getSharedPreferences(PrivacyKeys.privacySpFile, Context.MODE_PRIVATE).edit()
                .putInt("privacy_version_key", 129).putBoolean(PrivacyKeys.authorizedKey, true)
                .putBoolean(PrivacyKeys.permissionKey, true).commit();
        app.getSharedPreferences("welcomePage", Context.MODE_PRIVATE).edit().putBoolean("first_open", false).commit();
    }

    /**
     * Signs in on the sign-in screen, as a person would.
     */
    protected NewLoginActivity signIn(NewLoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        View button = login.findViewById(R.id.login_btn_login);
        button.performClick();
        // done when the screen closes, or the button is back with a message
        AppRunner.waitFor(() -> login.isFinishing() || button.isEnabled() && ShadowToast.getLatestToast() != null,
                Duration.ofSeconds(5));
        return login;
    }

    protected void signedIn(String mobile) {
        NewLoginActivity login = runner.launch(NewLoginActivity.class, new android.content.Intent(app, NewLoginActivity.class));
        signIn(login, mobile, "secret1");
        if (!AppProxy.getInstance().getUserManager().isLoggedIn()) {
            throw new IllegalStateException("sign-in failed");
        }
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * Taps the view as a person would, and lets the page answer.
     */
    protected static void tap(View view) {
        view.performClick();
        AppRunner.idle(Duration.ofMillis(100));
    }

    protected static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return AppRunner.waitFor(condition, Duration.ofSeconds(5));
    }

    /**
     * The text of the latest toast, plain or with its own view.
     */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textIn(toast.getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }
}
