/*
 * Card titled "我的证照" with two text links that report separate taps to one optional listener,
 * through onEcardClick and onEcardUseClick. showView and hideView toggle the root layout. The
 * layout is inflated and every view field is bound in initViews, so those fields stay null until
 * it has run.
 */
package com.pingan.smt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.cardheader.PaCardHeaderView;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.pingan.smt.R;

public class MyEcardView extends BaseCardView {

    LinearLayout routLayout;
    PaCardHeaderView headerView;
    FrameLayout containerView;
    OnMyEcardClickListener clickListener;
    Context mContext;
    TextView myEcardText;
    TextView myEcardUseText;

    public MyEcardView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.my_pasc_ecard_view_new, this);
        routLayout = (LinearLayout) findViewById(R.id.pasc_ecard_view_rout);
        headerView = (PaCardHeaderView) findViewById(R.id.pasc_ecard_view_header);
        containerView = (FrameLayout) findViewById(R.id.pasc_ecard_view_container);
        myEcardText = (TextView) findViewById(R.id.my_pasc_ecard_view);
        myEcardUseText = (TextView) findViewById(R.id.my_pasc_ecard_view_use);
        // The title is drawn in fake bold through its Paint instead of a bold typeface.
        headerView.getTitleView().getPaint().setFakeBoldText(true);
        headerView.setTitle("我的证照");

        myEcardText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers read clickListener at tap time and skip the call when none is set.
                if (clickListener != null) {
                    clickListener.onEcardClick();
                }
            }
        });

        myEcardUseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEcardUseClick();
                }
            }
        });

    }

    public void setEcardClickListener(OnMyEcardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A single listener receives both kinds of tap, so an implementation must handle both methods.
     */
    interface OnMyEcardClickListener {
        void onEcardClick();

        void onEcardUseClick();
    }

    public void showView() {
        routLayout.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        // GONE rather than INVISIBLE, so the hidden card takes no space in its parent layout.
        routLayout.setVisibility(View.GONE);
    }
}
