/*
 * Header row that inflates a fixed layout into itself and exposes the title TextView found there.
 * setTitle and getTitleView both work on that one view, which is looked up once in the
 * constructor.
 */
package com.garneren.lib.widget.cardheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * Header row of a home card: the card's title on the left.
 */
public class PaCardHeaderView extends LinearLayout {

    private final TextView titleView;

    public PaCardHeaderView(Context context) {
        this(context, null);
    }

    public PaCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // With this as root, the layout's children are attached directly to the header.
        LayoutInflater.from(context).inflate(R.layout.widget_card_header, this);
        // The layout must hold a TextView with this id, or the cast fails and setTitle cannot
        // work.
        titleView = (TextView) findViewById(R.id.widget_card_header_title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
