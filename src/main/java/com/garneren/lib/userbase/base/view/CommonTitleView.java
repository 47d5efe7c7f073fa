package com.garneren.lib.userbase.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garneren.lib.widget.DensityUtils;
import com.garneren.lib.userbase.R;

/**
 * A page's title bar: the back icon on the left; the title is the view the layout puts inside.
 */
public class CommonTitleView extends FrameLayout {

    private final ImageView leftIv;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtils.dp2px(44);
        leftIv = new ImageView(context);
        leftIv.setImageResource(R.drawable.widget_ic_back);
        leftIv.setScaleType(ImageView.ScaleType.CENTER);
        addView(leftIv, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public ImageView getLeftIv() {
        return leftIv;
    }
}
