/*
 * Card view that inflates an icon-and-title layout and exposes its ImageView and TextView, so
 * callers fill in the content themselves.
 */
package com.pingan.smt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.BaseCardView;
import com.pingan.smt.R;

public class MyImgTextView extends BaseCardView {

    Context mContext;
    ImageView iconView;
    TextView titleView;

    public MyImgTextView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.pasc_view_img_text, this);
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    /**
     * Returns null if called before initViews has bound the views.
     */
    public TextView getTitle() {
        return titleView;
    }

    public ImageView getIcon() {
        return iconView;
    }

}
