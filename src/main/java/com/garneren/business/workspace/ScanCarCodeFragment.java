/*
 * Wraps MyWebFragment in a pull-to-refresh layout. The child is created or found again under the
 * WEB_CONTAINER tag and gets this fragment's arguments, whose "extra_strategy" holds the URL. A
 * pull posts "lifeRefreshAndload" for the child. The spinner stops on a "webViewError",
 * "webViewFinish" or "cacheFinish" event, or after 6 seconds at most. The fragment is on the
 * EventBus from onResume to onPause. It tells the page through the bridge handlers
 * "PASC.web.startPage" and "PASC.web.finishPage" when it is shown, hidden or resumed.
 */
package com.garneren.business.workspace;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.hybrid.callback.ResponseCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.pingan.smt.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanCarCodeFragment extends com.garneren.business.workspace.BaseFragment {

    private boolean isfirst = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyWebFragment mWebviewFragment;
    /**
     * Tag under which the child is committed and looked up, so a child the fragment manager
     * restores is found again instead of being added twice.
     */
    private String WEB_CONTAINER = "WEB_CONTAINER_SCANXARCODE";
    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(com.pingan.smt.R.layout.scan_carcode_fragment, container, false);
        swipeRefreshLayout = root.findViewById(com.pingan.smt.R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), com.garneren.business.R.color.pasc_primary));
        // The spinner shows at once while the first page loads; the delayed runnable stops it
        // after 6000 ms even if no finish event arrives, and the null checks avoid touching a
        // detached fragment.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }, 6000);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner stops at once and no event is posted.
                if (NetworkUtils.isNetworkAvailable()) {
                    // MyWebFragment.onEvent handles this by clearing its error flag and reloading
                    // through the cache manager.
                    EventBus.getDefault().post(new CommonEvent("lifeRefreshAndload"));
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }
                    }, 6000);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }


            }
        });
        return root;
    }


    /**
     * Given to the child: pull-to-refresh is enabled only when l is 0, and any other value
     * disables it.
     */
    private PascWebView.OnWebScrollListener mWebScorollListener = new PascWebView.OnWebScrollListener() {
        @Override
        public void onScrollChanged(int l, int t) {
            if (l == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The start-page bridge call on resume happens only when MainActivity.indexFragment is 1,
        // and only once the child's WebView exists.
        if (MainActivity.indexFragment == 1) {
            MyWebFragment webFragment = (MyWebFragment) getChildFragmentManager().findFragmentByTag(WEB_CONTAINER);
            if (webFragment != null && webFragment.mWebView != null) {
                // A null callback means no response from the page is handled.
                webFragment.mWebView.callHandler("PASC.web.startPage", "", (ResponseCallback) null);
            }
        }
        // Paired with the unregister in onPause, so events posted while paused are not seen here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //接收指定url
        WebStrategy webStrategy = (WebStrategy) getArguments().getSerializable("extra_strategy");
        mUrl = webStrategy.url;


        Fragment fragment = getChildFragmentManager().findFragmentByTag(WEB_CONTAINER);
        // On first creation a new child gets the same arguments bundle, so it reads the same
        // strategy. A child already held by the manager is wired up again and told to load the URL
        // directly.
        if (fragment == null) {
            Bundle bundle = getArguments();
            MyWebFragment myWebFragment = new MyWebFragment();
            myWebFragment.setWebScorollListener(mWebScorollListener);
            myWebFragment.setArguments(bundle);
            showFragment(com.pingan.smt.R.id.web_container, myWebFragment, WEB_CONTAINER);
        } else {
            if (fragment instanceof MyWebFragment) {
                MyWebFragment webFragment = (MyWebFragment) fragment;
                webFragment.setWebScorollListener(mWebScorollListener);
                webFragment.loadUrl(mUrl);
                // Scroll bars are turned off here for a reused child, and after each finished load
                // in onEvent.
                disableScrollBar();
            }
        }

    }

    /**
     * Read by MyWebFragment.onViewCreated, which toggles this layout from its own scroll listener.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    private void showFragment(@IdRes int containerId, Fragment fragment, String tag) {

        // The child is added only when mContext is MainActivity. commitAllowingStateLoss lets the
        // commit go through after state is saved, at the risk that the change is lost when the
        // state is restored.
        if (mContext instanceof MainActivity) {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            tx.replace(containerId, fragment, tag);
            tx.commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        // Events that arrive before the view is created are ignored.
        if (swipeRefreshLayout == null)
            return;
        if ("webViewError".equals(event.getTag())) {
            swipeRefreshLayout.setRefreshing(false);
        } else if ("webViewFinish".equals(event.getTag())) {
            Log.e("webview", "life web finished");
            swipeRefreshLayout.setRefreshing(false);
            disableScrollBar();
        } else if ("cacheFinish".equals(event.getTag())) {
            Log.e("webview", "life web cache finished");
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void disableScrollBar() {
        // Does nothing if the child is missing or its WebView is not created yet.
        MyWebFragment webFragment = (MyWebFragment) getChildFragmentManager().findFragmentByTag(WEB_CONTAINER);
        if (webFragment != null && webFragment.mWebView != null) {
            webFragment.mWebView.setVerticalScrollBarEnabled(false);
            webFragment.mWebView.setHorizontalScrollBarEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        MyWebFragment webFragment = (MyWebFragment) getChildFragmentManager().findFragmentByTag(WEB_CONTAINER);
        if (webFragment != null && webFragment.mWebView != null) {
            // Hiding reloads the child through the cache manager and sends finish-page to the
            // page; showing sends start-page.
            if (hidden) {
                webFragment.reload();
                webFragment.mWebView.callHandler("PASC.web.finishPage", "", new ResponseCallback() {
                    @Override
                    public void onCallBack(String content) {

                    }
                });
            } else {
                webFragment.mWebView.callHandler("PASC.web.startPage", "", (ResponseCallback) null);
            }

        }
    }
}
