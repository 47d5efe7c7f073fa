/*
 * Collects a bank card number and a phone number for binding a main card. initView wires two
 * SpaceEditText fields to keyboard views, input filters and text listeners. initData reads the
 * validate code, name and second-card flag from the launching Bundle and builds the highlighted
 * name label. Each edit strips spaces into cardNumber or phone, resets the error colours and
 * recomputes whether Next is enabled. Pressing Next checks both values with StringUtils and asks
 * the BindCardPresenter to bind only when both pass. A CloseEvent or a CardAddedEvent finishes the
 * activity.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.bankcard.presenter.BindCardPresenter;
import com.garneren.business.ewallet.business.bankcard.view.AddMainCardView;
import com.garneren.business.ewallet.config.EwalletConstants;
import com.garneren.business.ewallet.common.event.BaseEvent;
import com.garneren.business.ewallet.common.event.CardAddedEvent;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.filter.CardNumberInputFilter;
import com.garneren.business.ewallet.common.filter.PhoneNumberInputFilter;
import com.garneren.business.ewallet.common.utils.Logger;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.business.ewallet.common.customview.SpaceEditText;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.keyboard.EwalletKeyboardExtraView;

public class AddMainCardActivity extends BaseActivity3 implements View.OnClickListener, AddMainCardView {

    protected PascToolbar toolbar;
    protected TextView infoNameText;
    protected RelativeLayout tipLayout;
    protected Button nextButton;
    protected SpaceEditText cardNumberEdit;
    protected ImageView deleteCardImage;
    protected RelativeLayout cardInputLayout;
    protected TextView tipText;
    protected TextView supportCardText;
    protected View checkLayout;
    protected RelativeLayout phoneInputLayout;
    protected LinearLayout contentLayout;
    protected SpaceEditText phoneEdit;
    protected ImageView deletePhoneImage;

    //所持有的数据
    protected String cardNumber = "";
    /**
     * Digits only: onPhoneChanged keeps this in step with phoneEdit, with spaces removed. Starting
     * empty keeps the length checks in updateNextButtonState free of null.
     */
    protected String phone = "";
    protected String name = "";
    /**
     * Read from the launching Bundle. Only whether it is empty ever reaches the log, never its
     * value.
     */
    protected String validateCode = "";
    /**
     * Read under key_open_second_card_flag; a missing key gives false.
     */
    protected boolean isOpenSecondCard;

    @Override
    public FragmentActivity getActivity() {
        return super.getHostActivity();
    }

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * This is a protected hook, so a subclass can supply its own presenter. onClick casts
     * presenter to BindCardPresenter, so whatever is returned here must be one.
     */
    protected BindCardPresenter createPresenter() {
        return new BindCardPresenter();
    }

    @Override
    protected BaseActivity2.EventCallback getEventCallback() {
        return new BaseActivity2.EventCallback() {
            @Override
            public void onEvent(BaseEvent event) {
                // Both event types end this screen in the same way; any other event is ignored.
                if (event instanceof CloseEvent) {
                    finish();
                } else if (event instanceof CardAddedEvent) {
                    finish();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_account_add_card;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        // The toolbar must be looked up before initToolbar, which uses it straight away.
        toolbar = findViewById(R.id.ewallet_activity_toolbar);
        initToolbar();

        checkLayout = findViewById(R.id.ewallet_addcard_check_rl);
        infoNameText = findViewById(R.id.ewallet_addcard_info_name);
        cardNumberEdit = findViewById(R.id.ewallet_addcard_et_card);
        deleteCardImage = findViewById(R.id.ewallet_addcard_et_del_card);
        nextButton = findViewById(R.id.ewallet_addcard_next);
        // Local only: after the keyboards are attached and their focus listeners set, the activity
        // keeps no reference to them.
        EwalletKeyboardExtraView kvCard = findViewById(R.id.ewallet_addcard_kv_card);
        EwalletKeyboardExtraView kvPhone = findViewById(R.id.ewallet_addcard_kv_phone);
        tipLayout = findViewById(R.id.ewallet_addcard_tip_rl);
        cardInputLayout = findViewById(R.id.ewallet_addcard_input_card_rl);
        phoneEdit = findViewById(R.id.ewallet_addcard_et_phone);
        deletePhoneImage = findViewById(R.id.ewallet_addcard_et_del_phone);
        phoneInputLayout = findViewById(R.id.ewallet_addcard_input_phone_rl);
        contentLayout = findViewById(R.id.ewallet_addcard_ll);
        tipText = findViewById(R.id.ewallet_addcard_tip);
        supportCardText = findViewById(R.id.ewallet_addcard_tv_support_card);

        nextButton.setOnClickListener(this);
        deleteCardImage.setOnClickListener(this);
        deletePhoneImage.setOnClickListener(this);
        supportCardText.setOnClickListener(this);

        kvPhone.attach(this, phoneEdit);
        kvCard.attach(this, cardNumberEdit);
        // The delete icon shows only while its field has focus and holds text. Losing focus always
        // hides it, whatever the text.
        kvCard.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View extraView, boolean gainFocus) {
                if (gainFocus) {
                    if (cardNumberEdit.getText().length() > 0) {
                        deleteCardImage.setVisibility(View.VISIBLE);
                    } else {
                        deleteCardImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    deleteCardImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The groups 4, 4, 4, 4, 3 add up to 19 digits. The listener receives the text with its
        // spaces, and onCardNumberChanged strips them, so cardNumber holds digits only.
        cardNumberEdit.setFilters(new InputFilter[]{new CardNumberInputFilter()});
        cardNumberEdit.setSpaceGroups(4, 4, 4, 4, 3);
        cardNumberEdit.setTextChangeListener(new SpaceEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                onCardNumberChanged(text);
            }
        });
        kvPhone.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View extraView, boolean gainFocus) {
                if (gainFocus) {
                    if (phoneEdit.getText().length() > 0) {
                        deletePhoneImage.setVisibility(View.VISIBLE);
                    } else {
                        deletePhoneImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    deletePhoneImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Spaces are stripped before the phone value is checked. updateNextButtonState then
        // requires exactly 11 characters.
        phoneEdit.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});
        phoneEdit.setMaxLength(12);
        phoneEdit.setTextChangeListener(new SpaceEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                onPhoneChanged(text);
            }
        });
    }

    protected void initToolbar() {
        toolbar.setTitle(getString(R.string.ewallet_add_bankcard));
        toolbar.setLeftVisible(false);
        toolbar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // The bundle must not be null. getString without a default gives null when validateCode is
        // absent, and TextUtils.isEmpty copes with that in the log line.
        validateCode = bundle.getString("validateCode");
        // Falls back to the account's user name when the key is missing or mapped to null.
        name = bundle.getString("name", AccountManager.getInstance().getUserName());
        isOpenSecondCard = bundle.getBoolean("key_open_second_card_flag");
        // the verification code itself is kept out of the log
        Logger.debug(getSimpleName() + " name: " + name + " , validateCode: " + (TextUtils.isEmpty(validateCode) ? "" : "******") + " , isOpenSecondClassCard: " + isOpenSecondCard);

        // Builds prefix + name + suffix, and both spans cover exactly the name, from
        // prefix.length() to length - suffix.length(). For example, a 3-char prefix, a 2-char name
        // and a 4-char suffix give length 9 and a span of 3 to 5. With no name the range is empty.
        StringBuilder nameBuilder = new StringBuilder();
        String prefix = getString(R.string.ewallet_add_prefix);
        String suffix = getString(R.string.ewallet_bankcard_suffix);
        nameBuilder.append(prefix);
        if (!TextUtils.isEmpty(name)) {
            nameBuilder.append(name);
        }
        nameBuilder.append(suffix);
        String text = nameBuilder.toString();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ewallet_third_text)), prefix.length(), spannableString.length() - suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size is 17 with dip set to true, so the name is drawn at 17dp, not 17px.
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), prefix.length(), spannableString.length() - suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoNameText.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ewallet_addcard_next) {
            //下一步的验证逻辑
            boolean isPhoneValid = StringUtils.isValidPhone(phone);
            boolean isCardValid = StringUtils.isValidCardNumber(cardNumber);
            if (!isCardValid) {
                showCardNumberError();
            }
            if (!isPhoneValid) {
                showPhoneError();
            }
            // bindCard is given the account user id, not the name in the label, together with the
            // space-free card number and phone.
            if (isCardValid && isPhoneValid) {
                ((BindCardPresenter) presenter).bindCard(AccountManager.getInstance().getUserId(), cardNumber, phone);
            }
        } else if (v.getId() == R.id.ewallet_addcard_et_del_card) {
            cardNumberEdit.setText("");
            // The icon is hidden here directly, not left to the text listener.
            deleteCardImage.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ewallet_addcard_et_del_phone) {
            phoneEdit.setText("");
            deletePhoneImage.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ewallet_addcard_tv_support_card) {
            showSupportCards();
        }
    }

    void showCardNumberError() {
        // These error colours stay until the next edit, when onCardNumberChanged puts back the
        // normal text and tip colours.
        cardNumberEdit.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
        tipText.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
    }

    void showPhoneError() {
        // The phone error colour is reset by the next edit in onPhoneChanged.
        phoneEdit.setTextColor(getResources().getColor(R.color.ewallet_error_highlight_text));
    }

    void showSupportCards() {
        EwalletRouter.openUrl(this, "", EwalletConstants.SUPPORT_CARD_URL);
    }

    void onCardNumberChanged(String card) {
        // Example: "6222 0212 3456 7890" becomes "6222021234567890", which is 16 characters and
        // just meets the card length rule.
        cardNumber = card.replace(" ", "");
        cardNumberEdit.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
        tipText.setTextColor(getResources().getColor(R.color.ewallet_color_999999));
        if (card.length() > 0) {
            deleteCardImage.setVisibility(View.VISIBLE);
        } else {
            deleteCardImage.setVisibility(View.INVISIBLE);
        }
        // Called on every edit so the Next button tracks both fields together.
        updateNextButtonState();
    }

    void onPhoneChanged(String mobile) {
        phone = mobile.replace(" ", "");
        phoneEdit.setTextColor(getResources().getColor(R.color.ewallet_color_333333));
        if (mobile.length() > 0) {
            deletePhoneImage.setVisibility(View.VISIBLE);
        } else {
            deletePhoneImage.setVisibility(View.INVISIBLE);
        }
        updateNextButtonState();
    }

    void updateNextButtonState() {
        // Next is enabled only with at least 16 card digits and exactly 11 phone digits. A
        // 15-digit card or a 10-digit phone keeps it disabled. Passing this gate does not skip the
        // StringUtils checks in onClick.
        if (StringUtils.isEmpty(cardNumber) || cardNumber.length() < 16 || StringUtils.isEmpty(phone) || phone.length() != 11) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void goToNextStep() {
        // Passes on the space-free card number and phone collected on this screen.
        EwalletRouter.BankCardRouter.openAddCard(this, cardNumber, phone, false);
    }

    @Override
    public void showCardError(String errorCode, String errorMessage) {
        // Only the message is shown; the error code is not used here.
        ToastUtils.show(errorMessage);
    }

}
