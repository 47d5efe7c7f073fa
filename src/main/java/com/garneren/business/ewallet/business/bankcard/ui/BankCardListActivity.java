/*
 * Shows the user's bank cards in two lists: account safe cards and payment cards. initData asks
 * BankCardListPresenter for the cards, and the presenter answers through showCardList or
 * showListError. refreshViewState then picks one of four layouts from the two list sizes. Card
 * events from elsewhere in the app can replace the safe card or trigger a reload. Taps on the
 * header views open the change-bind, add-card or hint screens through EwalletRouter.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseMvpActivity;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.callback.EventCallback;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.bankcard.list.BankCardAdapter;
import com.garneren.business.ewallet.business.bankcard.model.BankCard;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.bankcard.presenter.BankCardListPresenter;
import com.garneren.business.ewallet.business.bankcard.view.BankCardListView;
import com.garneren.business.ewallet.common.event.BaseEvent;
import com.garneren.business.ewallet.common.event.CardEvent;
import com.garneren.business.ewallet.common.event.CardRefreshEvent;
import com.garneren.lib.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BankCardListActivity extends BaseMvpActivity implements View.OnClickListener, BankCardListView {

    private View errorView;

    private ScrollView scrollView;

    private TextView titleView;
    private TextView changeBindView;
    private ListView safeCardList;
    private View dividerView;
    private View safeEmptyView;
    private View addSafeLayout;
    private ListView payCardList;
    private View payEmptyView;
    private View addPayLayout;

    private TextView bankHeaderTitle;

    /**
     * Backing list for safeCardAdapter. It is refilled in place rather than reassigned, so the
     * adapter keeps working on the same instance.
     */
    private List<BankCardDetail> safeCards = new ArrayList<>();
    /**
     * Backing list for payCardAdapter. Like safeCards, it is only ever cleared and refilled in
     * place.
     */
    private List<BankCard> payCards = new ArrayList<>();

    private BankCardAdapter payCardAdapter;
    private BankCardAdapter safeCardAdapter;

    @Override
    public FragmentActivity getActivity() {
        return super.getHostActivity();
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的银行卡";
    }

    @Override
    protected BasePresenter createPresenter() {
        // The casts to BankCardListPresenter on the presenter field depend on this. A subclass may
        // override createBankCardPresenter, but overriding createPresenter with another presenter
        // type would make those casts fail.
        return createBankCardPresenter();
    }

    protected BankCardListPresenter createBankCardPresenter() {
        return new BankCardListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_bankcard_list_activity;
    }

    @Override
    protected EventCallback createEventCallback() {
        return new EventCallback() {

            @Override
            public void onEvent(BaseEvent event) {
                // A CardEvent with a null or empty card collection is ignored and leaves the
                // screen unchanged.
                if (event instanceof CardEvent) {
                    CardEvent cardEvent = (CardEvent) event;
                    if (cardEvent.cards != null && cardEvent.cards.size() > 0) {
                        safeCards.clear();
                        // only the first card becomes the account safe card
                        BankCard card = cardEvent.cards.iterator().next();
                        safeCards.add(card.toDetail());
                        // The null check covers an event that arrives before initViews has created
                        // the adapter; the list is still updated in that case.
                        if (safeCardAdapter != null) {
                            safeCardAdapter.notifyDataSetChanged();
                        }
                        refreshViewState();
                    }
                } else if (event instanceof CardRefreshEvent) {
                    // 请求接口
                    ((BankCardListPresenter) presenter).loadCards(AccountManager.getInstance().getUserId());
                }
            }
        };
    }

    @Override
    protected void initViews() {
        scrollView = findViewById(R.id.ewallet_sv);

        titleView = findViewById(R.id.ewallet_bankcard_title);
        changeBindView = findViewById(R.id.ewallet_bankcard_changeBind);
        safeCardList = findViewById(R.id.ewallet_safe_card_list);
        dividerView = findViewById(R.id.ewallet_divider);
        safeEmptyView = findViewById(R.id.ewallet_safe_empty);
        addSafeLayout = findViewById(R.id.ewallet_add_safe_ll);
        payCardList = findViewById(R.id.ewallet_pay_card_list);
        payEmptyView = findViewById(R.id.ewallet_pay_empty);
        addPayLayout = findViewById(R.id.ewallet_add_pay_ll);

        bankHeaderTitle = (TextView) findViewById(R.id.ewallet_bank_header_title);

        errorView = findViewById(R.id.status_error);

        // The field lists are passed here, which is why showCardList and the event callback mutate
        // them instead of replacing them.
        safeCardAdapter = new BankCardAdapter<>(this, safeCards);
        payCardAdapter = new BankCardAdapter<>(this, payCards);

        safeCardList.setAdapter(safeCardAdapter);
        payCardList.setAdapter(payCardAdapter);

        safeCardAdapter.setOnCardClickListener(new BankCardAdapter.OnCardClickListener() {

            @Override
            public void onCardClick(com.garneren.business.ewallet.business.bankcard.list.BankCard card) {
                EwalletRouter.BankCardRouter.toCardDetail(getHostActivity(), card);
            }
        });

        payCardAdapter.setOnCardClickListener(new BankCardAdapter.OnCardClickListener() {

            @Override
            public void onCardClick(com.garneren.business.ewallet.business.bankcard.list.BankCard card) {
                EwalletRouter.BankCardRouter.toCardDetail(getHostActivity(), card);
            }
        });

        // The retry button sits in the error layout that showError reveals. It repeats the same
        // load that initData starts.
        findViewById(R.id.btn_footer_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BankCardListPresenter) presenter).loadCards(AccountManager.getInstance().getUserId());
            }
        });

        changeBindView.setOnClickListener(this);
        addSafeLayout.setOnClickListener(this);
        addPayLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);

        // Starts in the empty layout, so the views have a consistent visibility before any data
        // arrives.
        showEmptyState();
    }

    /**
     * Hides the whole scroll view, so both card lists are hidden along with it.
     */
    void showError() {
        errorView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Both lists are hidden, and both empty placeholders and the add-safe entry are shown. None of
     * the four layout methods changes addPayLayout, so its visibility comes from the layout file.
     */
    void showEmptyState() {
        errorView.setVisibility(View.GONE);
        payCardList.setVisibility(View.GONE);
        payEmptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        titleView.setText(Html.fromHtml("请您添加<font color='#22C8D8'>账户安全卡</font>"));
        changeBindView.setVisibility(View.GONE);
        safeCardList.setVisibility(View.GONE);
        addSafeLayout.setVisibility(View.VISIBLE);
        safeEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Payment cards are listed, but the safe section still offers the add-safe entry, and
     * change-bind stays hidden because there is no safe card to change.
     */
    void showPayCardsOnly() {
        errorView.setVisibility(View.GONE);
        payCardList.setVisibility(View.VISIBLE);
        payEmptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        titleView.setText("账户安全卡");
        changeBindView.setVisibility(View.GONE);
        safeCardList.setVisibility(View.GONE);
        safeEmptyView.setVisibility(View.VISIBLE);
        addSafeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The change-bind link is shown only when a safe card exists, which is the case here and in
     * showAllCards.
     */
    void showSafeCardsOnly() {
        errorView.setVisibility(View.GONE);
        payCardList.setVisibility(View.GONE);
        payEmptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        titleView.setText("账户安全卡");
        changeBindView.setVisibility(View.VISIBLE);
        safeCardList.setVisibility(View.VISIBLE);
        safeEmptyView.setVisibility(View.GONE);
        addSafeLayout.setVisibility(View.GONE);
    }

    void showAllCards() {
        errorView.setVisibility(View.GONE);
        payCardList.setVisibility(View.VISIBLE);
        payEmptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        titleView.setText("账户安全卡");
        changeBindView.setVisibility(View.VISIBLE);
        safeCardList.setVisibility(View.VISIBLE);
        safeEmptyView.setVisibility(View.GONE);
        addSafeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both panels stay hidden until the presenter responds, so nothing shows while loading.
        // This needs errorView and scrollView to have been assigned by initViews first.
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        // 请求接口
        ((BankCardListPresenter) presenter).loadCards(AccountManager.getInstance().getUserId());
    }

    @Override
    public void showCardList(List<BankCardDetail> safeCards, List<BankCard> payCards) {
        // Passing null for either argument would throw from addAll. An empty list is fine and just
        // leads to an empty-side layout.
        this.safeCards.clear();
        this.safeCards.addAll(safeCards);
        safeCardAdapter.notifyDataSetChanged();

        this.payCards.clear();
        this.payCards.addAll(payCards);
        payCardAdapter.notifyDataSetChanged();

        refreshViewState();
    }

    /**
     * Picks the layout from the two sizes. For example, 1 safe card and 0 pay cards fails the
     * first test, passes safeCards.size() > 0 and shows showSafeCardsOnly. With 0 and 0, all tests
     * fail and the empty state is shown.
     */
    void refreshViewState() {
        if (safeCards.size() > 0 && payCards.size() > 0) {
            showAllCards();
        } else if (safeCards.size() > 0) {
            showSafeCardsOnly();
        } else if (payCards.size() > 0) {
            showPayCardsOnly();
        } else {
            showEmptyState();
        }
    }

    @Override
    public void showListError(String code, String message) {
        // The full error panel appears only when nothing has loaded yet. If cards are already
        // shown, they stay on screen and the message appears as a toast instead.
        if (safeCards.size() == 0 && payCards.size() == 0) {
            showError();
        } else {
            ToastUtils.showToast(message);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Uses reference comparison against the views registered in initViews. Any other view
        // passed in does nothing.
        if (v == changeBindView) {
            EwalletRouter.BankCardRouter.toChangeBind(getHostActivity());
        } else if (v == addSafeLayout) {
            // 添加安全卡
            EwalletRouter.BankCardRouter.toAddSafeCard(getHostActivity());
        } else if (v == addPayLayout) {
            // 添加付款卡
            EwalletRouter.BankCardRouter.toAddPayCard(getHostActivity());
        } else if (v == titleView) {
            ChangeCardHintDialog changeCardHintDialog = new ChangeCardHintDialog(getHostActivity());
            changeCardHintDialog.show();
        }
    }

}
