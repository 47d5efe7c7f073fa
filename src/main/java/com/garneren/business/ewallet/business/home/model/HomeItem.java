/*
 * Describes one home menu entry. type selects the action taken on click, text is the label, and
 * icon, iconBg and cardBg are drawable resource ids. Each setter returns this so that entries can
 * be built in one chained expression.
 */
package com.garneren.business.ewallet.business.home.model;

public class HomeItem {

    public static final int TYPE_RECHARGE = 0;
    public static final int TYPE_WITHDRAW = 1;
    public static final int TYPE_BANK_CARD = 2;

    private int type = TYPE_RECHARGE;
    private int icon;
    private String text;
    private int iconBg;
    /**
     * -1 means no card background; the adapter only applies a card background when the value is
     * greater than 0.
     */
    private int cardBg = -1;

    public int getCardBg() {
        return cardBg;
    }

    public int getIconBg() {
        return iconBg;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public HomeItem setType(int type) {
        this.type = type;
        return this;
    }

    public HomeItem setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public HomeItem setText(String text) {
        this.text = text;
        return this;
    }

    public HomeItem setIconBg(int iconBg) {
        this.iconBg = iconBg;
        return this;
    }

    public HomeItem setCardBg(int cardBg) {
        this.cardBg = cardBg;
        return this;
    }
}
