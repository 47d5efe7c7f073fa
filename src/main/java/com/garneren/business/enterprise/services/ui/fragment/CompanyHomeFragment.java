/*
 * Builds the enterprise home tab from three independent loads started once the view exists: the
 * unread-message count, a short list of news rows and a list of policy rows. Each load's
 * subscription goes into one CompositeDisposable that is cleared when the fragment is destroyed.
 * The fragment stays registered on the global EventBus from onCreate to onDestroy, so a sign-in or
 * sign-out event reloads the count. Rows are plain TextViews built in code; only news rows respond
 * to taps.
 */
package com.garneren.business.enterprise.services.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.api.HomeApi;
import com.garneren.business.enterprise.services.net.databean.CountBean;
import com.garneren.business.enterprise.services.net.databean.DeclareListBean;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.newscenter.bean.NewsInfoBean;
import com.garneren.lib.router.RouteNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The enterprise home tab: the unread messages of the signed-in enterprise (a tap opens the
 * message centre), the enterprise news and the policies open for application.
 */
public class CompanyHomeFragment extends Fragment {

    /**
     * The information list of the enterprise news, and how many entries the tab shows.
     */
    private static final String NEWS_TYPE = "1";
    private static final String NEWS_ROWS = "5";
    /**
     * Route path handed to RouteNavigator when the messages label is tapped.
     */
    private static final String MESSAGE_CENTER = "/business/enterprise/services/ui/activity/MessageCenterActivity";

    /**
     * Holds every request started by the three loaders and by onLoginChanged; clearing it in
     * onDestroy disposes the ones still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView messagesView;
    private LinearLayout newsList;
    private LinearLayout policyList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, not onCreateView, means events can arrive before any view
        // exists; onLoginChanged checks for that case.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.corpor_company_home_fmt, container, false);
        messagesView = root.findViewById(R.id.corpor_company_home_messages);
        newsList = root.findViewById(R.id.corpor_company_home_news);
        policyList = root.findViewById(R.id.corpor_company_home_policies);
        root.findViewById(R.id.corpor_company_home_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        messagesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.navigate(MESSAGE_CENTER);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three loads run side by side, and each fills only its own view.
        loadUnread();
        loadNews();
        loadPolicies();
    }

    /**
     * The count of unread messages, when an enterprise is signed in.
     */
    private void loadUnread() {
        // Without a signed-in session no request is made and the label shows without a count.
        if (!SessionManager.getInstance().isLogin()) {
            messagesView.setText("消息");
            return;
        }
        disposables.add(HomeApi.getUnreadMsgNum().subscribe(new Consumer<CountBean>() {
            @Override
            public void accept(CountBean bean) {
                // A missing count counts as zero: 3 gives "消息(3)", while 0 or null gives plain
                // "消息".
                int count = bean.count == null ? 0 : bean.count;
                messagesView.setText(count > 0 ? "消息(" + count + ")" : "消息");
            }
        }, new BaseRespThrowableObserver()));
    }

    private void loadNews() {
        // Requests page "1" of the NEWS_TYPE list with NEWS_ROWS entries; the strings are passed
        // as they are. Results are moved to the main thread before the rows are built.
        disposables.add(HomeApi.getInfoList(NEWS_TYPE, "1", NEWS_ROWS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NewsInfoBean>>() {
                    @Override
                    public void accept(List<NewsInfoBean> news) {
                        // Clearing first makes a reload replace the rows instead of appending to
                        // them.
                        newsList.removeAllViews();
                        for (final NewsInfoBean item : news) {
                            row(newsList, item.title).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each row's listener captures its own item, so a tap opens
                                    // that entry's url in the hybrid web view.
                                    HybridManager.getInstance().openUrl(getActivity(), item.url);
                                }
                            });
                        }
                    }
                }, new BaseRespThrowableObserver()));
    }

    private void loadPolicies() {
        // getPolicyList returns its list directly, so it is wrapped in fromCallable and run on the
        // io scheduler, then delivered on the main thread.
        disposables.add(Single.fromCallable(new Callable<List<DeclareListBean.DeclareItem>>() {
            @Override
            public List<DeclareListBean.DeclareItem> call() throws Exception {
                return HomeApi.getPolicyList();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DeclareListBean.DeclareItem>>() {
                    @Override
                    public void accept(List<DeclareListBean.DeclareItem> policies) {
                        policyList.removeAllViews();
                        for (DeclareListBean.DeclareItem item : policies) {
                            // Policy rows get no click listener.
                            row(policyList, item.title);
                        }
                    }
                }, new BaseRespThrowableObserver()));
    }

    private TextView row(LinearLayout list, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // setPadding takes pixels, so the spacing does not scale with screen density.
        row.setPadding(48, 32, 48, 32);
        list.addView(row);
        return row;
    }

    /**
     * A sign-in or sign-out of the enterprise changes the count shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(CommonEvent event) {
        // Either of the two tags triggers a reload; events with any other tag are ignored.
        if ("luser_login_succeed".equals(event.getTag()) || "cotpor_leuser_login_status".equals(event.getTag())) {
            // messagesView is still null when an event arrives before onCreateView, and loadUnread
            // would fail on it.
            if (messagesView != null) {
                loadUnread();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing before unregistering means no pending request can deliver to this fragment
        // after destruction.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }
}
