/*
 * A configurable Tangram page fragment that adds three cell types, fills a top-news card from
 * cache and then network, and fades its toolbar in as the list scrolls. onCreateView finds the
 * toolbar views, and onViewCreated wires the status-bar padding, the background drawable, the
 * scroll subscription and the search click. setToolbarState writes the shared alpha in
 * mToolbarBgAlpha, and onHiddenChanged reapplies it when the page is shown again. onHiddenChanged
 * uses mToolbarBg, so it relies on setupToolbar having already run.
 */
package com.garneren.business.workspace;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.garneren.business.workspace.util.BarUtils;
import com.garneren.bussnesscommon.handler.TangramClickRecorder;
import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.newscenter.bean.NewsBean;
import com.garneren.lib.newscenter.cache.NewsCache;
import com.garneren.lib.newscenter.net.NewsApi;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.widget.tangram.IconTextCell;
import com.garneren.lib.widget.tangram.IconTextView;
import com.garneren.lib.widget.tangram.RatioImageCell;
import com.garneren.lib.widget.tangram.RatioImageView;
import com.garneren.lib.workspace.handler.CardLoadHandler;
import com.garneren.lib.workspace.handler.event.WorkspaceEvent;
import com.pingan.smt.view.LifeTopNewsView;
import com.pingan.smt.view.LifeTopNewsCell;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TLifePageFragment extends BaseConfigurableFragment {

    /**
     * Measured inside the posted runnable in setupToolbar and added to both the toolbar height and
     * its top padding.
     */
    private int mStatusBarHeight;
    private LinearLayout mToolBar;
    private TextView mTitle;
    private ImageView mSearch;
    /**
     * mToolbar透明度(0~255)
     */
    private int mToolbarBgAlpha  =0;
    private boolean mIsOnEvent;
    //mToolbar背景和状态栏背景
    private Drawable mToolbarBg;
    /**
     * Top of list item 0 in pixels, which turns negative once it scrolls under the toolbar; it
     * keeps its last value between scroll events.
     */
    private double maxOffset;

    @Override
    protected void addCell(CellRegistry registry) {
        // The type strings are the keys the config uses; "component-lifeTopNews" must match the
        // string set on cells built in getLifeNews.
        super.addCell(registry);
        registry.registerCell("component-iconText", IconTextCell.class, IconTextView.class);
        registry.registerCell("component-ratioImageHeader", RatioImageCell.class, RatioImageView.class);
        registry.registerCell("component-lifeTopNews", LifeTopNewsCell.class, LifeTopNewsView.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView needs the root returned by super, because it looks up the toolbar, title and
        // search views inside it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mToolBar = rootView.findViewById(com.pingan.smt.R.id.life_page_toolBar);
        mTitle = rootView.findViewById(com.pingan.smt.R.id.life_page_fmt_title);
        mSearch = rootView.findViewById(com.pingan.smt.R.id.life_page_fmt_search);
        // Tapping the title opens the map route with an empty bundle.
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ARouter.getInstance().build("/nearby/map/affairMain").with(bundle).navigation();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps use views found in initView, so they must come after onCreateView.
        setupToolbar();
        setListener();
    }

    private boolean mIsFirstCreate = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: the stored alpha and status bar mode are reapplied, using the
        // same 200 threshold as setToolbarState, but without its translucent-status check.
        if (!hidden) {
            boolean isLight = mToolbarBgAlpha >= 200;
            mToolbarBg.setAlpha(mToolbarBgAlpha);
            BarUtils.setStatusBarLightMode(getActivity(), isLight);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkspaceEvent event) {
    }

    private void setupToolbar() {

        // Posted so the toolbar's layout params exist; the bar grows by the status bar height, and
        // the same top padding keeps its content below the status bar while the background extends
        // behind it.
        mToolBar.post(new Runnable() {
            @Override
            public void run() {
                mStatusBarHeight = ScreenUtils.getStatusBarHeight(Objects.requireNonNull(getContext
                        ()));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
                params.height += mStatusBarHeight;
                mToolBar.setLayoutParams(params);
                mToolBar.setPadding(0, mStatusBarHeight, 0, 0);
            }
        });

        // The title stays blank until setToolbarState turns the bar light.
        mTitle.setText("");

        mToolbarBg = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), com.pingan.smt.R.drawable
                .workspace_bg_main_toolbar);
        // The alpha is set only when the drawable resolved; later code uses mToolbarBg without
        // this check.
        if (null != mToolbarBg) {
            mToolbarBg.setAlpha(mToolbarBgAlpha);
        }

        ViewCompat.setBackground(mToolBar, mToolbarBg);
        if (showPinnedTitle()) {
            // Every scroll event recomputes the toolbar alpha; the subscription is collected in
            // disposables.
            Disposable subscribe = RxRecyclerView.scrollEvents(configurableRecyclerView)
                    .subscribe(new Consumer<com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent>() {
                        @Override
                        public void accept(com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent event) {
                            // With no items there is no first item to measure, so the event is
                            // ignored.
                            if (getItemCount() <= 0) {
                                return;
                            }
                            LinearLayoutManager layoutManager = (LinearLayoutManager) configurableRecyclerView.getLayoutManager();
                            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                            // NO_POSITION means nothing is laid out yet, so the toolbar keeps its
                            // current state.
                            if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                                boolean topItem = firstVisiblePosition == 0;
                                if (topItem) {
                                    View firstVisibleItem = layoutManager.findViewByPosition(firstVisiblePosition);
                                    int height = mToolBar.getHeight();
                                    // maxOffset is refreshed only once the toolbar has a measured
                                    // height.
                                    if (height > 0) {
                                        maxOffset = firstVisibleItem.getTop();
                                    }
                                    if (maxOffset < 0) {
                                        // Example: toolbar height 200 and item top -100 give
                                        // offset 0.5 and alpha 127; a top of -300 gives 1.5,
                                        // clamped to 1, so alpha 255; a top of 0 or more takes the
                                        // else branch and gives alpha 0.
                                        double offset = Math.abs(maxOffset) * 1.0 / height * 1.0;
                                        double alpha = Math.max(0, Math.min(1, offset));
                                        int mAlpha = (int) (alpha * 255);
                                        LogUtils.d(TAG, "recyclerViewScrollEvent alpha " + alpha);
                                        setToolbarState(mAlpha);
                                    } else {
                                        setToolbarState(0);
                                    }
                                } else {
                                    // Once item 0 has left the screen the toolbar is fully opaque.
                                    setToolbarState(255);
                                }
                            }
                        }
                    });
            disposables.add(subscribe);
        }
    }

    /**
     * Does nothing if the alpha is unchanged. At 200 or above, the title turns dark and shows the
     * page name, the search icon is selected, and the status bar switches to light mode when it is
     * translucent. Below 200, for example 127, the title is white and empty.
     */
    private void setToolbarState(int alpha) {
        if (mToolbarBgAlpha != alpha) {
            mToolbarBgAlpha = alpha;
            boolean isLight = mToolbarBgAlpha >= 200;

            mToolbarBg.setAlpha(mToolbarBgAlpha);
            mTitle.setTextColor(isLight ? ContextCompat.getColor(Objects.requireNonNull(getActivity()),
                    R.color.black_333333) : ContextCompat.getColor(getActivity(), R.color.white));
            mSearch.setSelected(isLight);
            mTitle.setText(isLight?"生活":"");
            if (BarUtils.isTranslucentStatus(getActivity())) {
                BarUtils.setStatusBarLightMode(getActivity(), isLight);
            }
        }
    }

    private boolean showPinnedTitle() {
        // Always true, so setupToolbar always subscribes to scroll events.
        return true;
    }

    private void setListener() {
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap records a statistics event, then opens the search route with fixed
                // entrance location and id values.
                StatisticsManager.getInstance().onEvent("个人版生活页-搜索-入口点击");
                Bundle bundle = new Bundle();
                bundle.putString("entranceLocation", "1");
                bundle.putString("entranceId", "personal_home_page");
                ARouter.getInstance()
                        .build("/search/entrance/main")
                        .with(bundle)
                        .navigation();
            }
        });
    }

    @Override
    protected String getConfigId() {
        // Config key this page's Tangram layout is loaded by.
        return "android.pasc.smt.lifepage";
    }

    @Override
    protected boolean isOnlyUseLocalConfig() {
        // False lets the base class use more than the bundled local config.
        return false;
    }


    @Override
    protected void initCardLoadHandlers(HashMap<String, CardLoadHandler> customManagers) {
        super.initCardLoadHandlers(customManagers);

        // Cards whose load key is "getLifeTopNews" are filled by getLifeNews, which reports to the
        // same callback.
        customManagers.put("getLifeTopNews", new CardLoadHandler() {
            @Override
            public void loadData(com.tmall.wireless.tangram.TangramEngine engine, Card card, final com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback callback) {

                getLifeNews(card, callback);
            }
        });
    }

    /**
     * 先读缓存(仅当卡片为空时使用)，再请求网络并写入缓存，结果填充到卡片中
     */
    private void getLifeNews(Card card, final com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback callback) {
        JSONObject bizDataJson = card.loadParams;
        // These defaults are used when loadParams is null or lacks the key.
        int columnType = 44;
        int lineCount = 5;  // 列表行数
        if (bizDataJson != null) {
            columnType = bizDataJson.optInt("columnType", 44);
            lineCount = bizDataJson.optInt("lineCount", 5);
        }
        // Final copies for the lambda below, which cannot capture the reassigned locals.
        final int typeId = columnType;
        final int row = lineCount;
        // Read once when loading starts: the cached list passes only if the card had no cells
        // then, so a filled card is not overwritten with cached items.
        final boolean isEmpty = card.getCells().isEmpty();

        NewsCache.readNewsList("column_news", columnType + "", "1", lineCount + "", "")
                .filter(new Predicate<List<NewsBean>>() {
                    @Override
                    public boolean test(List<NewsBean> lifeNewsList) throws Exception {
                        return isEmpty;
                    }
                })
                .concatWith(NewsApi.getNewsList(columnType + "", "1", lineCount + "")
                        .map(lifeNewsList -> NewsCache.saveNewsList("column_news", typeId + "", "1", row + "", "", lifeNewsList)))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<List<NewsBean>>() {
                    @Override
                    public boolean test(List<NewsBean> lifeNewsList) throws Exception {
                        // Null or empty lists are dropped, so the card keeps its current cells.
                        return lifeNewsList != null && !lifeNewsList.isEmpty();
                    }
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<NewsBean>>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests every item at once, since at most a cached list and a network list are
                // expected.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(List<NewsBean> lifeNewsList) {
                // Can run once for the cached list and again for the network list; each time it
                // replaces all cells. Each new cell gets the card's service manager, parent and id
                // before being added, then one notifyDataChange refreshes the card.
                card.removeAllCells();
                for (NewsBean bean : lifeNewsList) {
                    LifeTopNewsCell cell = new LifeTopNewsCell(bean);
                    cell.setStringType("component-lifeTopNews");
                    cell.serviceManager = card.serviceManager;
                    cell.parent = card;
                    cell.parentId = card.id;
                    card.addCell(cell);
                }
                card.notifyDataChange();
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                LogUtils.e("获取滚动新闻网络数据异常");
                // A failure in either the cache read or the network request ends the stream here,
                // so the network list is not fetched after a cache error.
                callback.fail(false);
            }

            @Override
            public void onComplete() {
                // Called only after both the cache and network streams have completed.
                callback.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {

        // Layout containing the toolbar, title and search views that initView looks up.
        return com.pingan.smt.R.layout.page_common_tlife_page_fragment;
    }

    @Override
    protected TangramClickRecorder getConfigClickSupport() {
        // Click handling for config cells, created with the activity and the tag "1".
        return new TangramClickRecorder(getActivity(), "1");
    }
}
