/*
 * Runs a fixed onCreate sequence for every wallet page: status bar hook, layout, toolbar setup,
 * presenter hook, the two view hooks, event-callback registration, then argument reading and data
 * loading. The event callback is the first non-null result of three hooks; it is registered on the
 * wallet EventBus here and unregistered in onDestroy. Subclasses always get a non-null Bundle,
 * even without extras, and initData is skipped if readArguments already finished the page. One
 * ProgressDialog is made lazily and reused by every showLoading call.
 */
package com.garneren.business.ewallet.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.lib.widget.toolbar.PascToolbar;

/**
 * Base of the wallet's pages: sets the layout, finds the toolbar (ewallet_activity_toolbar) and
 * gives it the page's title and back button, builds the views (initView/initViews), then reads
 * the intent's extras (readArguments, initData). A page's event callback hears the wallet events
 * while it lives. showLoading/dismissLoading show a loading dialog.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    /**
     * The wallet events, as a page handles them.
     */
    public interface EventCallback extends com.garneren.business.ewallet.base.callback.EventCallback {
    }

    /**
     * Stays null when the layout has no view with the ewallet_activity_toolbar id; all toolbar
     * setup below is then skipped.
     */
    protected PascToolbar toolbar;
    private Dialog loadingDialog;
    private com.garneren.business.ewallet.base.callback.EventCallback eventCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so a subclass can style the window before the layout is
        // inflated.
        setupStatusBar();
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.ewallet_activity_toolbar);
        if (toolbar != null) {
            CharSequence title = getTitleText();
            // A null title leaves whatever title the layout set.
            if (title != null) {
                toolbar.setTitle(title);
            }
            toolbar.setBackVisible(showBackButton());
            toolbar.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's back arrow behaves like the system back key, so any
                    // onBackPressed override applies to both.
                    onBackPressed();
                }
            });
        }
        // Runs before initView, so BaseActivity3's presenter already exists and is attached when
        // the views are built.
        onCreatePresenter();
        initView();
        initViews();
        // Tries createEventCallback, then getEventCallback, then createCallback; the first
        // non-null one is the only one registered.
        eventCallback = createEventCallback();
        if (eventCallback == null) {
            eventCallback = getEventCallback();
        }
        if (eventCallback == null) {
            eventCallback = createCallback();
        }
        if (eventCallback != null) {
            EventBus.getInstance().register(eventCallback);
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // An empty Bundle replaces missing extras, so readArguments and initData never get
            // null.
            extras = new Bundle();
        }
        readArguments(extras);
        // If readArguments calls finish, for example because a required extra is absent, no data
        // load is started.
        if (!isFinishing()) {
            initData(extras);
        }
    }

    /**
     * Hook for BaseActivity3, which makes its presenter here, before the views.
     */
    void onCreatePresenter() {
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void readArguments(Bundle arguments) {
    }

    protected abstract void initData(Bundle bundle);

    protected void setupStatusBar() {
    }

    protected void setStatusBarColor(int color, boolean darkText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colouring the status bar needs API 21; on older devices only the icon flag below can
            // change.
            getWindow().setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit changes and the other visibility flags are kept;
            // darkText true sets the bit, giving dark icons on a light bar.
            decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected CharSequence getTitleText() {
        return null;
    }

    protected boolean showBackButton() {
        return true;
    }

    protected boolean hasTitleBar() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        // Defaults to hasTitleBar, so a subclass that overrides one changes both unless it
        // overrides this too.
        return hasTitleBar();
    }

    protected com.garneren.business.ewallet.base.callback.EventCallback createEventCallback() {
        return null;
    }

    protected com.garneren.business.ewallet.base.callback.EventCallback getEventCallback() {
        return null;
    }

    protected com.garneren.business.ewallet.base.callback.EventCallback createCallback() {
        return null;
    }

    public FragmentActivity getFragmentActivity() {
        return this;
    }

    public FragmentActivity getHostActivity() {
        return this;
    }

    public String getSimpleName() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
        showLoading("", false);
    }

    public void showLoading(String tag) {
        showLoading(tag, false);
    }

    public void showLoading(String tag, boolean cancelable) {
        // The dialog is built on first use and reused afterwards; its message is always the
        // ewallet_loading string.
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.ewallet_loading));
            loadingDialog = dialog;
        }
        // Cancelability is applied on every call, so the latest caller's choice holds even while
        // the dialog is already showing.
        loadingDialog.setCancelable(cancelable);
        // A second call while the dialog is up does nothing, and nothing is shown once the page is
        // finishing.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (eventCallback != null) {
            // Unregistering first stops events from reaching the page during teardown, and
            // dismissing the dialog keeps it off the destroyed window.
            EventBus.getInstance().unregister(eventCallback);
        }
        dismissLoading();
        super.onDestroy();
    }
}
