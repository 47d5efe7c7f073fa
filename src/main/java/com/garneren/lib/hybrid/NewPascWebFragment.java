package com.garneren.lib.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.hybrid.R;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * A web page: loads the url of the {@link WebStrategy} in its arguments under "extra_strategy"
 * into a {@link PascWebView} that carries the abilities added to {@link HybridManager}, and those of
 * the {@link WebPageConfig} under "extra_page_config", if any.
 * <p>
 * Every finished load posts the CommonEvent "webViewFinish"; a main page the server answers with
 * an HTTP error posts "webViewError". When the main page cannot be fetched at all,
 * {@link #onReceivedError} is called, which shows the error panel in place of the page.
 */
public class NewPascWebFragment extends Fragment {

    public PascWebView mWebView;
    protected Activity mActivity;
    protected WebStrategy mStrategy;

    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyTips;
    private TextView retryView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.paschybrid_fragment_web, container, false);
        mWebView = (PascWebView) root.findViewById(R.id.pasc_webview);
        emptyView = root.findViewById(R.id.mianyang_life_empty_rl);
        emptyIcon = (ImageView) root.findViewById(R.id.iv_empty_icon);
        emptyTips = (TextView) root.findViewById(R.id.tv_empty_tips);
        retryView = (TextView) root.findViewById(R.id.life_tv_retryload);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStrategy = (WebStrategy) getArguments().getSerializable(PascWebviewActivity.EXTRA_STRATEGY);
        for (Map.Entry<String, BehaviorHandler> behavior : HybridManager.getInstance().getBehaviors().entrySet()) {
            mWebView.registerHandler(behavior.getKey(), behavior.getValue());
        }
        WebPageConfig pageConfig = (WebPageConfig) getArguments().getSerializable(PascWebviewActivity.EXTRA_PAGE_CONFIG);
        if (pageConfig != null) {
            for (Map.Entry<String, BehaviorHandler> behavior : pageConfig.getBehaviors().entrySet()) {
                mWebView.registerHandler(behavior.getKey(), behavior.getValue());
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                EventBus.getDefault().post(new CommonEvent("webViewFinish"));
            }

            /**
             * Called by the engine for the main page only.
             */
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                NewPascWebFragment.this.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(webView, request, response);
                if (request.isForMainFrame()) {
                    EventBus.getDefault().post(new CommonEvent("webViewError"));
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (mActivity instanceof PascWebviewActivity) {
                    ((PascWebviewActivity) mActivity).onReceivedTitle(title);
                }
            }
        });
        loadUrl(mStrategy.url);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * The main page could not be fetched.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        showErrorPage();
    }

    /**
     * Shows the panel telling that there is no network, in place of the page.
     */
    protected void showNoNetPage() {
        showEmptyPanel(R.drawable.paschybrid_ic_net_error, R.string.hybrid_strings_net_error_tip);
    }

    /**
     * Shows the panel telling that the page failed to load, in place of the page.
     */
    protected void showErrorPage() {
        showEmptyPanel(R.drawable.container_ic_error, R.string.container_load_error);
    }

    private void showEmptyPanel(int iconRes, int tipsRes) {
        emptyIcon.setImageResource(iconRes);
        emptyTips.setText(tipsRes);
        retryView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    /**
     * Back goes back in the page's history, and closes the screen at its first page.
     */
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
        mWebView = null;
    }
}
