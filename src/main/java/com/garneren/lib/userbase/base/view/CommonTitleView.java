/*
 * Inflates the title layout into itself and keeps its three views. The title is taken from the
 * android:text attribute at construction and can be changed later. The left click setters all
 * route to setOnLeftClickListener, which gives the icon and the left text the same listener.
 */
package com.garneren.lib.userbase.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * A page's title bar: the back icon (id iv_title_left) and an optional text on the left, the
 * title (android:text) in the middle.
 */
public class CommonTitleView extends RelativeLayout {

    private final ImageView leftIv;
    private final TextView leftTV;
    private final TextView titleView;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views to this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_common_title_view, this);
        leftIv = findViewById(R.id.iv_title_left);
        leftTV = findViewById(R.id.tv_title_left);
        titleView = findViewById(R.id.tv_title);
        // Only android:text is read; without it getText returns null and the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        // The TypedArray must be recycled once read.
        a.recycle();
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getLeftTV() {
        return leftTV;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Both left views get the listener, so a tap on either icon or text runs the same action.
     */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftIv.setOnClickListener(listener);
        leftTV.setOnClickListener(listener);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        // Another name for setOnLeftClickListener.
        setOnLeftClickListener(listener);
    }

    /**
     * The back action of the title's left side.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        // Also the same as setOnLeftClickListener.
        setOnLeftClickListener(listener);
    }
}
