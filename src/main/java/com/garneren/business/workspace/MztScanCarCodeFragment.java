/*
 * Fragment that inflates the scan-car-code layout by itself and then runs initView after the view
 * is created. The base layoutResId returns 0 because onCreateView returns its own inflated view.
 * setupToolbar stretches a toolbar under a translucent status bar: after layout it adds the status
 * bar height both to the toolbar's height and to its top padding, and it switches the status bar
 * to light mode.
 */
package com.garneren.business.workspace;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.workspace.util.BarUtils;
import com.garneren.lib.base.util.ScreenUtils;

import java.util.Objects;

public class MztScanCarCodeFragment extends com.garneren.lib.base.fragment.BaseFragment {
    private final String url = "http://portal.example/page/boot/index.html";
    private LinearLayout mToolBar;
    private TextView mTitle;
    private WebView mWebview;
    /**
     * Filled in only inside the posted toolbar runnable, so it stays 0 until that runnable runs.
     */
    private int mStatusBarHeight;
    private int mToolbarBgAlpha = 0;
    private Drawable mToolbarBg;
    private TextView tvErrorMessage;
    private View rlErrorView;
    private ImageView imgError;
    private TextView tvBtn;

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view is discarded; the returned view comes from this fragment's own inflation.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(com.pingan.smt.R.layout.main_fragment_scan_car_code, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    // extends the toolbar below the status bar
    private void setupToolbar() {
        // Posted so that it runs after the toolbar is laid out; a 48px toolbar under a 24px status
        // bar becomes 72px tall with 24px of top padding, which keeps its content below the bar.
        mToolBar.post(new Runnable() {
            @Override
            public void run() {
                // requireNonNull throws if the fragment has lost its context by the time the
                // runnable runs.
                mStatusBarHeight = ScreenUtils.getStatusBarHeight(Objects.requireNonNull(getContext()));
                // The cast needs the toolbar's parent to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolBar
                        .getLayoutParams();
                layoutParams.height = layoutParams.height + mStatusBarHeight;
                mToolBar.setLayoutParams(layoutParams);
                mToolBar.setPadding(0, mStatusBarHeight, 0, 0);
            }
        });
        BarUtils.setStatusBarLightMode(getActivity(), true);
    }

    private void initView() {
    }
}
