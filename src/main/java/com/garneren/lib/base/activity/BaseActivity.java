package com.garneren.lib.base.activity;

import android.os.Bundle;
import com.garneren.lib.widget.loading.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base activity: onCreate sets the layout named by layoutResId, then calls onInit. An activity
 * that sets its content itself returns 0 from layoutResId.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = layoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        onInit(savedInstanceState);
    }

    /**
     * @return the content layout, or 0 for none
     */
    protected abstract int layoutResId();

    /**
     * Called at the end of onCreate, after the layout is set.
     */
    protected abstract void onInit(Bundle savedInstanceState);

    private LoadingDialog loadingDialog;

    public void showLoading() {
        showLoading(null);
    }

    /**
     * Shows the waiting dialog with the text; one dialog is reused.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg);
        }
        loadingDialog.setContent(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Same as dismissLoading. */
    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
