/*
 * Card view that inflates a layout holding a ratio image with a title text in a frame. initViews
 * caches the root frame, the image and the title, and getters expose them so a card binder can
 * fill them.
 */
package com.garneren.bussnesscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garneren.bussnesscommon.R;
import com.garneren.lib.widget.PascRatioImageView;
import com.garneren.lib.widget.tangram.BaseCardView;

public class ImgBgCenterTextView extends BaseCardView {

    private FrameLayout root;
    private PascRatioImageView img;
    private TextView titleText;

    public FrameLayout getRoot() {
        return root;
    }

    public PascRatioImageView getImg() {
        return img;
    }

    public TextView getTitle() {
        return titleText;
    }

    public ImgBgCenterTextView(Context context) {
        super(context);
    }

    public ImgBgCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates into this view; the getters return the references cached here.
     */
    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.commom_image_centertext_view, this);
        root = (FrameLayout) findViewById(R.id.root);
        img = (PascRatioImageView) findViewById(R.id.img);
        titleText = (TextView) findViewById(R.id.title);
    }
}
