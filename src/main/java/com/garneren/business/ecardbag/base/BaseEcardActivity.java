package com.garneren.business.ecardbag.base;

import android.os.Bundle;
import android.view.View;

import com.garneren.business.bike.R;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.view.CommonTitleView;

/**
 * An e-card page: its layout holds a CommonTitleView (ecard_title) whose back goes to the page's
 * BackListener; the page sets up its views in initView and fills them in initData.
 */
public abstract class BaseEcardActivity extends BaseStatusBarActivity {

    public interface BackListener {
        void onBack();
    }

    private CommonTitleView titleView;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleView = findViewById(R.id.ecard_title);
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void setOnBack(final BackListener listener) {
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setTitleText(title);
    }

    protected void showToast(String msg) {
        ToastUtils.toastMsg(msg);
    }
}
