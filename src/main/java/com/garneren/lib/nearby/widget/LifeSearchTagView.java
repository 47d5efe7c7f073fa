/*
 * A search header that combines an input box with three keyword sections: history tags, hot tags
 * and a grid of assigned items. Callers push lists through the setXData methods; each refills the
 * list handed to its adapter in initView, notifies it, and shows or hides the section. A tapped
 * history or hot tag first asks SearchManager whether the keyword is intercepted. It then hides
 * the keyboard, writes the keyword into the box and passes the bean and that flag to the caller's
 * listener. Listeners are kept in fields and read only at event time, so they can be set in any
 * order after construction.
 */
package com.garneren.lib.nearby.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.search.customview.ClearEditText;
import com.garneren.business.search.customview.MyOnEditorActionListener;
import com.garneren.business.search.customview.SearchAssignTagAdapter;
import com.garneren.business.search.customview.SearchHistoryTagAdapter;
import com.garneren.business.search.customview.SearchTagView;
import com.garneren.business.search.customview.SelectDialog;
import com.garneren.business.search.customview.flowlayout.FlowLayout;
import com.garneren.business.search.customview.flowlayout.TagFlowLayout;
import com.garneren.lib.nearby.R;
import com.garneren.business.search.SearchManager;
import com.garneren.lib.search.bean.SearchBean;
import com.garneren.lib.base.util.KeyboardUtils;
import com.garneren.lib.search.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LifeSearchTagView extends FrameLayout {
    private Context context;
    private View tvSearchCancel;
    private LinearLayout llHistoryTip;
    private View ivSearchHistoryDelete;
    private TextView tvHistory;
    private TextView tvHotSearch;
    private View llKeywordLayout;
    private TagFlowLayout searchHistoryFlow;
    private TagFlowLayout hotFlowLayout;
    private ClearEditText etSearch;
    private SearchHistoryTagAdapter historyTagAdapter;
    private SearchHistoryTagAdapter hotTagAdapter;
    SearchAssignTagAdapter assignTagAdapter;
    /**
     * Null when the view is built with a non-Activity context. In that case the outside-touch
     * keyboard hiding and the back action do nothing.
     */
    private Activity activity;
    private SearchTagView.ItemClickListener historyClick;
    private SearchTagView.ItemClickListener hotClick;
    private SearchTagView.ItemClickListener assignClick;
    private List<SearchBean> historyBeans = new ArrayList<>();
    private List<SearchBean> hotBeans = new ArrayList<>();
    private List<SearchBean> assignBeans = new ArrayList<>();
    private MyOnEditorActionListener onEditorActionListener;
    private OnClickListener onDeleteHistoryClickListener;
    private OnClickListener onDeleteHistoryCancelClickListener;
    private ClearEditText.IconDismissListener iconDismissListener;

    View iv_back;
    View rv_root_view;
    ViewGroup fl_content;
    GridView gv_assign;
    View ll_assign;

    public LifeSearchTagView(Context context) {
        this(context, null);
    }

    public LifeSearchTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The list must not be null. It is copied into historyBeans in place, so the object the
     * adapter was built with stays the same. The tip row and the flow are hidden together when the
     * list is empty.
     */
    public <T extends SearchBean> void setHistoryData(List<T> list) {
        historyBeans.clear();
        historyBeans.addAll(list);
        historyTagAdapter.notifyDataChanged();
        int visible = historyBeans.size() > 0 ? VISIBLE : GONE;
        llHistoryTip.setVisibility(visible);
        searchHistoryFlow.setVisibility(visible);
    }

    public <T extends SearchBean> void setHotData(List<T> list) {
        hotBeans.clear();
        hotBeans.addAll(list);
        // A single hot entry whose keyword contains this fixed text is treated as a placeholder:
        // the section is emptied and hidden. For example, one such bean gives no hot tags, while
        // two beans where one contains it are both shown.
        if (hotBeans != null && hotBeans.size() == 1 && hotBeans.get(0).keyword().contains("搜服务，")) {
            tvHotSearch.setVisibility(GONE);
            hotBeans.clear();
            hotTagAdapter.notifyDataChanged();
            hotFlowLayout.setVisibility(GONE);
        } else {
            hotTagAdapter.notifyDataChanged();
            int visible = hotBeans.size() > 0 ? VISIBLE : GONE;
            tvHotSearch.setVisibility(visible);
            hotFlowLayout.setVisibility(visible);
            // Redundant with the visibility above; an empty list leaves the title hidden either
            // way.
            if (hotBeans.size() == 0) {
                tvHotSearch.setVisibility(GONE);
            }
        }
    }

    public <T extends SearchBean> void setAssignData(List<T> list) {
        // Column count follows the item count. For 1 to 4 items it equals the count (3 items give
        // 3 columns), 5 or 6 items give 3 columns (two rows), and 0 or 7 and more give 4. With 0
        // items the whole section is hidden below.
        int len = list.size();
        if (len > 0 && len <= 4) {
            gv_assign.setNumColumns(len);
        } else if (len >= 5 && len <= 6) {
            gv_assign.setNumColumns(3);
        } else {
            gv_assign.setNumColumns(4);
        }
        assignBeans.clear();
        assignBeans.addAll(list);
        assignTagAdapter.notifyDataSetChanged();

        int visible = assignBeans.size() > 0 ? VISIBLE : GONE;
        ll_assign.setVisibility(visible);
    }

    public void setKeyword(CharSequence keyword) {
        setKeyword(keyword, false);
    }

    public void setKeyword(CharSequence keyword, boolean autoSearch) {
        // The auto-search flag is applied before the text changes, so the box's change handling on
        // setText sees the new value.
        etSearch.setChangeCallBack(autoSearch);
        etSearch.setText(keyword);
        // A null or empty keyword gives 0, putting the caret at the start; otherwise the caret
        // goes to the end. Any failure while moving the caret is swallowed, leaving the text set.
        int len = StringUtils.isEmpty(keyword) ? 0 : keyword.length();
        try {
            etSearch.setSelection(len);
        } catch (Exception ignored) {
        }
    }

    /**
     * Chainable setters: each stores or applies one value and returns this view.
     */
    public LifeSearchTagView setSearchCancelVisible(boolean visible) {
        tvSearchCancel.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public LifeSearchTagView setHistoryTitle(CharSequence title) {
        tvHistory.setText(title);
        return this;
    }

    public LifeSearchTagView setHotTitle(CharSequence title) {
        tvHotSearch.setText(title);
        return this;
    }

    public LifeSearchTagView setHotClickListener(SearchTagView.ItemClickListener listener) {
        this.hotClick = listener;
        return this;
    }

    public LifeSearchTagView setAssignClickListener(SearchTagView.ItemClickListener listener) {
        this.assignClick = listener;
        return this;
    }

    public LifeSearchTagView setHistoryClickListener(SearchTagView.ItemClickListener listener) {
        historyClick = listener;
        return this;
    }

    public LifeSearchTagView setEditTextChangeListener(ClearEditText.EditTextChangeListener listener) {
        etSearch.setEditTextChangeListener(listener);
        return this;
    }

    public LifeSearchTagView setOnEditorActionListener(MyOnEditorActionListener listener) {
        onEditorActionListener = listener;
        return this;
    }

    public LifeSearchTagView setBackIconVisible(boolean visible) {
        // Guarded because the layout may not contain the back icon.
        if (iv_back != null)
            iv_back.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public LifeSearchTagView setOnDeleteHistoryClickListener(OnClickListener l) {
        this.onDeleteHistoryClickListener = l;
        return this;
    }

    public LifeSearchTagView setOnDeleteHistoryCancelClickListener(OnClickListener l) {
        this.onDeleteHistoryCancelClickListener = l;
        return this;
    }

    public String getKeyword() {
        return etSearch.getText().toString();
    }

    public LifeSearchTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // Inflation must happen before initView, since every findViewById there looks in this
        // freshly attached layout.
        LayoutInflater.from(context).inflate(R.layout.pasc_nearbylife_action_view, this, true);

        initView();
    }

    public ClearEditText getEtSearch() {
        return etSearch;
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rv_root_view = findViewById(R.id.rv_root_view);
        fl_content = (ViewGroup) findViewById(R.id.fl_content);
        gv_assign = (GridView) findViewById(R.id.gv_assign);
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.flow_hot);
        ll_assign = findViewById(R.id.ll_assign);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        llHistoryTip = (LinearLayout) findViewById(R.id.ll_history_tip);
        ivSearchHistoryDelete = findViewById(R.id.iv_search_history_delete);

        searchHistoryFlow = (TagFlowLayout) findViewById(R.id.flow_history);
        tvHotSearch = (TextView) findViewById(R.id.tv_hot_search);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        llKeywordLayout = findViewById(R.id.ll_keyword_layout);

        historyTagAdapter = new SearchHistoryTagAdapter(context, historyBeans);
        searchHistoryFlow.setAdapter(historyTagAdapter);
        searchHistoryFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The intercept check uses the tapped keyword before it is written into the box.
                // setKeyword is called without auto-search, so the listener decides what to do.
                // Returning false leaves the flow's own tag handling in place.
                SearchBean bean = historyBeans.get(position);
                boolean isIntercept = intercept(bean.keyword());
                KeyboardUtils.hideSoftInput(etSearch, getContext());
                setKeyword(bean.keyword());
                if (historyClick != null) {
                    historyClick.itemClick(bean, isIntercept);
                }
                return false;
            }
        });
        hotTagAdapter = new SearchHistoryTagAdapter(context, hotBeans);
        hotFlowLayout.setAdapter(hotTagAdapter);
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SearchBean bean = hotBeans.get(position);
                boolean isIntercept = intercept(bean.keyword());
                KeyboardUtils.hideSoftInput(etSearch, getContext());
                setKeyword(bean.keyword());
                if (hotClick != null) {
                    hotClick.itemClick(bean, isIntercept);
                }
                return false;
            }
        });
        assignTagAdapter = new SearchAssignTagAdapter(context, assignBeans);
        gv_assign.setAdapter(assignTagAdapter);
        gv_assign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (assignClick != null) {
                    // Assigned items skip the intercept check and always report false.
                    assignClick.itemClick(assignBeans.get(position), false);
                }
            }
        });

        // Touches anywhere on the root hide the soft keyboard.
        hideKeyboard(rv_root_view);

        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard and drops focus before leaving, then delegates to the
                // activity's back handling.
                showKeyborad(false);
                if (null != activity) {
                    activity.onBackPressed();
                }
            }
        });

        ivSearchHistoryDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(view);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. The intercept flag is computed from the
                // current box text before the keyboard is hidden, and the caller's return value
                // decides whether the event is consumed. Other actions, or no listener, return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    boolean isIntercept = interceptSearch();
                    KeyboardUtils.hideSoftInput(etSearch, getContext());
                    if (onEditorActionListener != null) {
                        return onEditorActionListener.onEditorAction(v, actionId, event, isIntercept);
                    }
                }
                return false;
            }
        });

        etSearch.setIconDismissListener(new ClearEditText.IconDismissListener() {
            @Override
            public void onIconClick() {
                // The box's clear-icon tap is forwarded only when iconDismissListener is set.
                if (iconDismissListener != null) {
                    iconDismissListener.onIconClick();
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Intercept check on whatever is currently typed in the box.
     */
    boolean interceptSearch() {
        return intercept(getKeyword());
    }

    boolean intercept(String keyword) {
        // Delegates to the search API registered with SearchManager. The result is passed
        // unchanged to listeners as the isIntercept flag.
        return SearchManager.instance().getApi().interceptKeyword(getActivity(), keyword);
    }

    /**
     * Shows a confirm dialog and forwards the outcome to the matching listener, passing the delete
     * icon view. History is not cleared here; the caller must clear it and push the new list
     * through setHistoryData.
     */
    void showDeleteDialog(final View v) {
        new SelectDialog(context).setOnSelectedListener(new SelectDialog.OnSelectedListener() {
            @Override
            public void onSelected() {
                if (onDeleteHistoryClickListener != null) {
                    onDeleteHistoryClickListener.onClick(v);
                }
            }

            @Override
            public void onCancel() {
                if (onDeleteHistoryCancelClickListener != null) {
                    onDeleteHistoryCancelClickListener.onClick(v);
                }
            }
        }).show();
    }

    void hideKeyboard(View view) { // 点击软键盘以外消失
        if (activity == null) {
            return;
        }
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked, and the keyboard is hidden only when some view
                // holds focus with a window token. Returning false lets the touch continue to
                // child views.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activity.getCurrentFocus() != null && activity.getCurrentFocus()
                            .getWindowToken() != null) {
                        KeyboardUtils.hideSoftInputForActivity(activity);
                    }
                }
                return false;
            }
        });
    }

    public void showKeyborad(boolean isShow) {
        if (isShow) {
            KeyboardUtils.showSoftInput(etSearch, getContext());
        } else {
            // Focus is cleared first so the box does not hold focus after the keyboard goes away.
            etSearch.clearFocus();
            KeyboardUtils.hideSoftInput(etSearch, getContext());
        }
    }
}
