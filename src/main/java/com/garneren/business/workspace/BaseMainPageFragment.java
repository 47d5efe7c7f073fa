package com.garneren.business.workspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.workspace.widget.BannerCell;
import com.garneren.business.workspace.widget.BannerView;
import com.garneren.business.workspace.widget.MarqueeNewsCell;
import com.garneren.business.workspace.widget.MarqueeNewsView;
import com.garneren.business.workspace.widget.event.BannerItemClickEvent;
import com.garneren.business.workspace.widget.event.MarqueeNewsClickEvent;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.workspace.bean.CityBean;
import com.garneren.lib.workspace.bean.WeatherNowBean;
import com.garneren.lib.workspace.handler.event.ComingSoonEvent;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home page: a header with the search box (voice entry inside), the weather, the message
 * entry with its unread count and the scan entry, above the configurable cards. Banner and
 * scrolling-news cells are registered here, and their taps reach the on...Click methods; so do the
 * "onBannerItemClick", "onMarqueeTextArrow" and "onMarqueeTextClose" events of the page's cells.
 */
public abstract class BaseMainPageFragment extends BaseConfigurableFragment {
    /**
     * The scan entry of the header.
     */
    protected View iv_scan;
    private TextView searchView;
    private TextView unreadCountView;
    private final CityBean currentCity = new CityBean();

    @Override
    protected int getLayoutId() {
        return R.layout.workspace_fragment_main_page;
    }

    @Override
    protected void addCell(CellRegistry registry) {
        super.addCell(registry);
        registry.registerCell("component-banner", BannerCell.class, BannerView.class);
        registry.registerCell("component-marqueeNews", MarqueeNewsCell.class, MarqueeNewsView.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        iv_scan = root.findViewById(R.id.iv_scan);
        searchView = (TextView) root.findViewById(R.id.main_page_search);
        unreadCountView = (TextView) root.findViewById(R.id.main_page_unread_count);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearch(v);
            }
        });
        root.findViewById(R.id.main_page_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVoice(v);
            }
        });
        root.findViewById(R.id.main_page_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNotification(v);
            }
        });
        root.findViewById(R.id.main_page_weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickWeather(v);
            }
        });

        BusSupport busSupport = engine.getService(BusSupport.class);
        busSupport.register(BusSupport.wrapEventHandler("onBannerItemClick", null, this, "onBannerItemClick"));
        busSupport.register(BusSupport.wrapEventHandler("onMarqueeTextArrow", null, this, "onMarqueeTextArrow"));
        busSupport.register(BusSupport.wrapEventHandler("onMarqueeTextClose", null, this, "onMarqueeTextClose"));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String hint = obtainSearchHint();
        if (hint != null) {
            setSearchHint(hint);
        }
    }

    /**
     * The search box's hint when the page opens; null keeps the layout's.
     */
    public String obtainSearchHint() {
        return null;
    }

    public void setSearchHint(String hint) {
        searchView.setHint(hint);
    }

    /**
     * Shows the number of unread messages on the message entry; 0 or less hides it.
     */
    public void updateUnReadCount(int count) {
        unreadCountView.setText(String.valueOf(count));
        unreadCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    protected void onClickSearch(View v) {
    }

    protected void onClickVoice(View v) {
    }

    /**
     * Opens the message center.
     */
    protected void onClickNotification(View v) {
        RouteNavigator.navigate("/app/center/main_my");
    }

    protected void onClickWeather(View v) {
    }

    /**
     * The city the page's weather is for.
     */
    protected CityBean getCurrentCity() {
        return currentCity;
    }

    /**
     * Drawable of the weather condition; 0 shows none.
     */
    protected int getWeatherStateIcon(WeatherNowBean weatherNow) {
        return 0;
    }

    /**
     * A tapped service is not ready yet; pages show their notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ComingSoonEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerItemClickEvent(BannerItemClickEvent event) {
        if (isOnThisPage(event.getCell())) {
            onBannerItemClick(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarqueeNewsClickEvent(MarqueeNewsClickEvent event) {
        if (isOnThisPage(event.getCell())) {
            onMarqueeNewsClick(event);
        }
    }

    /**
     * A picture of a banner cell of this page was tapped.
     */
    protected void onBannerItemClick(BannerItemClickEvent event) {
    }

    /**
     * A headline of a scrolling-news cell of this page was tapped.
     */
    protected void onMarqueeNewsClick(MarqueeNewsClickEvent event) {
    }

    /**
     * "onBannerItemClick" event of a cell; its args describe the banner.
     */
    public void onBannerItemClick(Event clickInfo) {
    }

    /**
     * "onMarqueeTextArrow" event: the arrow of a notice line was tapped.
     */
    public void onMarqueeTextArrow(Event clickInfo) {
    }

    /**
     * "onMarqueeTextClose" event: the notice is closed by removing the card of the cell that sent
     * it.
     */
    public void onMarqueeTextClose(Event clickInfo) {
        BaseCell cell = engine.findCellById(clickInfo.sourceId);
        if (cell != null) {
            engine.removeData(cell.parent);
        }
    }

    /**
     * Every page of the app hears the EventBus; only cells of this page's engine are this page's.
     */
    private boolean isOnThisPage(BaseCell cell) {
        return engine != null && cell.serviceManager == engine;
    }
}
