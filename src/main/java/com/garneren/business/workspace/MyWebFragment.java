/*
 * Hosts a hybrid web page and swaps it with an empty or error overlay in response to load failures
 * and EventBus events. The isShowError flag is shared state: the two error pages set it, and the
 * retry button, the "lifeRefreshAndload" event and becoming visible again with network clear it.
 * While it is set, showWebView does nothing. A reload asks WebViewCacheManager to load the cached
 * URL, and the WebView itself reloads only when a matching "cacheFinish" event arrives. The
 * fragment is registered on the default EventBus from onCreateView until onDestroyView.
 */
package com.garneren.business.workspace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.hybrid.NewPascWebFragment;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.util.WebViewCacheManager;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWebFragment extends NewPascWebFragment {

    /**
     * Set by the parent before the view exists and called on every scroll of the page; may stay
     * null, so each use is null-checked.
     */
    private PascWebView.OnWebScrollListener mWebScorollListener;
    private RelativeLayout emptyView;
    private TextView tvEmptyTips;
    private TextView retryTv;
    private ImageView emptyIv;
    private PascWebView pascWebview;
    /**
     * True while the error or no-network page is shown; it stops showWebView from hiding the
     * error, and it makes setUserVisibleHint reload when the fragment becomes visible again.
     */
    private boolean isShowError;
    private CompositeDisposable compositeDisposable;

    public void setWebScorollListener(PascWebView.OnWebScrollListener webScorollListener) {
        mWebScorollListener = webScorollListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the views are looked up and unregistered in onDestroyView, so events
        // reach this fragment only while its view exists.
        EventBus.getDefault().register(this);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = (RelativeLayout) root.findViewById(com.pingan.smt.R.id.mianyang_life_empty_rl);
        retryTv = (TextView) root.findViewById(com.pingan.smt.R.id.life_tv_retryload);
        emptyIv = (ImageView) root.findViewById(R.id.iv_empty_icon);
        tvEmptyTips = (TextView) root.findViewById(R.id.tv_empty_tips);
        pascWebview = (PascWebView) root.findViewById(R.id.pasc_webview);
        retryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing without a network, so the error page stays; with a network it
                // clears the flag first so that the following load can show the page.
                if (NetworkUtils.isNetworkAvailable()) {
                    isShowError = false;
                    reload();
                }
            }
        });
        // A new container is made on each view creation; onDetach clears it.
        compositeDisposable = new CompositeDisposable();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.setOverScrollMode(mWebView.OVER_SCROLL_NEVER);
        mWebView.setOnWebScorollListener(new PascWebView.OnWebScrollListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                if (mWebScorollListener != null) {
                    mWebScorollListener.onScrollChanged(l, t);
                }
            }
        });
        // When hosted by ScanCarCodeFragment, a second listener is set that forwards scrolls too
        // and also drives the parent's swipe layout.
        if (getParentFragment() instanceof ScanCarCodeFragment) {
            SwipeRefreshLayout swipeLayout = ((ScanCarCodeFragment) getParentFragment()).getSwipeRefreshLayout();
            // only allow pull-to-refresh while the page is scrolled to the top
            mWebView.setOnWebScorollListener(new PascWebView.OnWebScrollListener() {
                @Override
                public void onScrollChanged(int l, int t) {
                    if (mWebScorollListener != null) {
                        mWebScorollListener.onScrollChanged(l, t);
                    }
                    // Any nonzero l disables pull-to-refresh: l = 0 enables it, and l = 15
                    // disables it.
                    if (l == 0) {
                        swipeLayout.setEnabled(true);
                    } else {
                        swipeLayout.setEnabled(false);
                    }
                }
            });
        }

    }


    @Override
    protected void showNoNetPage() {
        isShowError = true;
        emptyIv.setImageResource(R.drawable.paschybrid_ic_net_error);
        tvEmptyTips.setText(R.string.hybrid_strings_net_error_tip);
        retryTv.setVisibility(View.VISIBLE);

        emptyView.setVisibility(View.VISIBLE);
        pascWebview.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorPage() {
        isShowError = true;
        emptyIv.setImageResource(R.drawable.container_ic_error);
        tvEmptyTips.setText(R.string.container_load_error);
        retryTv.setVisibility(View.VISIBLE);

        emptyView.setVisibility(View.VISIBLE);
        pascWebview.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        if (NetworkUtils.isNetworkAvailable()) {
            showErrorPage();
        } else {
            showNoNetPage();
        }
    }

    @Override
    public void loadUrl(String url) {
        // Applied before every load: plain file access is on, while file URLs may not reach other
        // file or cross-origin content.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        super.loadUrl(url);

    }

    private void showWebView() {
        // Runs only after a successful load, and leaves the view alone while an error is shown or
        // when the page is already visible.
        if (isShowError) {
            return;
        }
        if (pascWebview.getVisibility() == View.VISIBLE) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        pascWebview.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Becoming visible after an error with a network back reloads the WebView directly,
        // without the cache manager.
        if (isVisible && isShowError && NetworkUtils.isNetworkAvailable()) {
            isShowError = false;

            mWebView.reload();
        }
    }

    public void reload() {
        // Takes the URL of the current page, so the same page is loaded again; getActivity() must
        // be non-null here.
        String url = mWebView.getUrl();

        WebViewCacheManager cacheManager = WebViewCacheManager.init(getActivity().getApplication());
        // This does not reload the WebView itself; the reload happens when the cache manager's
        // "cacheFinish" event comes back into onEvent.
        cacheManager.loadCachedUrl(url);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        if ("webViewError".equals(event.getTag())) {
            showErrorPage();
        } else if ("webViewFinish".equals(event.getTag())) {
            if (!isShowError) {
                showWebView();
            }
        } else if ("lifeRefreshAndload".equals(event.getTag())) {
            // Posted by ScanCarCodeFragment on pull-to-refresh; the flag is cleared so that the
            // finished load can show the page again.
            isShowError = false;
            reload();
        } else if ("cacheFinish".equals(event.getTag())) {
            // Reloads only when the cached URL is the page now shown, so a cache finishing for
            // another page leaves this one alone.
            String url = (String) event.getParams().get("loadUrl");

            if (url.equals(mWebView.getUrl()) && mWebView != null) {
                mWebView.reload();
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (compositeDisposable != null) {
            // clear() disposes every held subscription and keeps the container reusable.
            compositeDisposable.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back is passed on only to MainActivity; with any other host the press is consumed and
        // nothing happens.
        if (mActivity instanceof MainActivity) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Moves the page down by one pixel on each resume, so that scroll listeners are called
            // again.
            mWebView.scrollBy(0, 1);
        }
    }
}
