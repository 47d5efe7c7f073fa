/*
 * Card view titled "我的证照" that inflates its layout and binds its child views in initViews, then
 * forwards taps on the header to an optional listener. The listener is held in a field and read at
 * tap time, so it can be attached after the views are built.
 */
package com.pingan.smt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garneren.lib.widget.cardheader.PaCardHeaderView;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.pingan.smt.R;

public class EcardView extends BaseCardView {

    LinearLayout routLayout;
    PaCardHeaderView headerView;
    FrameLayout containerView;
    OnEcardClickListener clickListener;
    Context mContext;

    public EcardView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.pasc_ecard_view, this);
        routLayout = (LinearLayout) findViewById(R.id.pasc_ecard_view_rout);
        headerView = (PaCardHeaderView) findViewById(R.id.pasc_ecard_view_header);
        containerView = (FrameLayout) findViewById(R.id.pasc_ecard_view_container);
        // The title is drawn in fake bold through its Paint, so no bold typeface is needed.
        headerView.getTitleView().getPaint().setFakeBoldText(true);
        headerView.setTitle("我的证照");

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setEcardClickListener has supplied a listener.
                if (clickListener != null) {
                    clickListener.onEcardClick();
                }
            }
        });
    }

    public void setEcardClickListener(OnEcardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnEcardClickListener {
        void onEcardClick();
    }
}
