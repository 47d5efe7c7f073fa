/*
 * Card view showing an icon, a title below it and an optional corner label. initViews inflates the
 * layout and caches the icon, title and label container. setBgUrl fills the icon's background from
 * either a network URL or a named drawable. bindLabel shows exactly one label child chosen by
 * type, fills it with text or an image, and sets its margins.
 */
package com.garneren.bussnesscommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.bussnesscommon.R;
import com.garneren.lib.imageloader.BitmapLoadCallback;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.tmall.wireless.tangram.util.ImageUtils;

public class IconTextWithBgView extends BaseCardView {


    private ImageView iconView;
    private TextView titleView;
    private LinearLayout labelLayout;//标签的布局


    public IconTextWithBgView(Context context) {
        super(context);
    }

    /**
     * Inflates into this view itself; the getters and bindLabel use the three references cached
     * here.
     */
    @Override
    protected void initViews(Context context) {
        System.out.println("IconTextWithBgViewonResourceReadyinitViews");
        LayoutInflater.from(context).inflate(R.layout.common_favories_icon_text_view, this);
        System.out.println("IconTextWithBgView-initViews");
        iconView = (ImageView) findViewById(R.id.iconView);
        titleView = (TextView) findViewById(R.id.tv_name);
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Matching ignores case, and any other or null type falls back to the dot view. For example
     * "NUM" selects numView.
     */
    private int findLabelId(String labelType) {
        int labelId;
        if ("iv".equalsIgnoreCase(labelType)) {
            labelId = R.id.iv;
        } else if ("num".equalsIgnoreCase(labelType)) {
            labelId = R.id.numView;
        } else if ("text".equalsIgnoreCase(labelType)) {
            labelId = R.id.textView;
        } else {
            labelId = R.id.dotView;
        }
        return labelId;
    }


    /**
     * Empty or null URLs leave the current background untouched.
     */
    public void setBgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.toLowerCase().startsWith("http")) {
            ImageLoader.getInstance().loadBitmap(url, new BitmapLoadCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    iconView.setBackground(new BitmapDrawable(bitmap));
                }

                @Override
                public void onLoadFailed(Drawable drawable) {

                }

                @Override
                public void onLoadCleared(Drawable drawable) {

                }
            });
        } else if (url.startsWith("res://")) {
            int id = getResources().getIdentifier(url.replace("res://", ""), "drawable", iconView.getContext().getPackageName());
            if (id > 0) {
                iconView.setBackgroundResource(id);
            }
        }
    }



    /**
     * When hidden, the whole container is set to GONE and the children are not touched. Otherwise
     * every child whose id matches the type is made visible, and all the others are hidden.
     */
    public void bindLabel(boolean labelVisible, String labelType, String label, String labelUrl, int[] labelMargin) {
        labelLayout.setVisibility(labelVisible ? View.VISIBLE : View.GONE);
        if (!labelVisible) {
            return;
        }
        int labelId = findLabelId(labelType);
        View labelView = null;
        int childCount = labelLayout.getChildCount();
        // If several children share the id, the last match becomes labelView, although all of them
        // are shown.
        for (int i = 0; i < childCount; i++) {
            View childView = labelLayout.getChildAt(i);
            if (childView.getId() == labelId) {
                labelView = childView;
                childView.setVisibility(View.VISIBLE);
            } else {
                childView.setVisibility(View.GONE);
            }
        }
        if (labelView != null) {
            int viewId = labelView.getId();
            // Both number and text labels are TextViews in the layout, so they receive the label
            // string directly; the dot view only gets margins.
            if (viewId == R.id.numView || viewId == R.id.textView) {
                ((TextView) labelView).setText(label);
            } else if (viewId == R.id.iv) {
                // With no URL the image label stays visible but is neither loaded nor given
                // margins.
                if (labelUrl == null) {
                    return;
                }
                ImageUtils.doLoadImageUrl((ImageView) labelView, labelUrl);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelView.getLayoutParams();
            // The array is read as top, right, bottom, left. For example [1, 2, 3, 4] gives left
            // 4, top 1, right 2 and bottom 3. Shorter or null arrays reset the margins to zero.
            if (labelMargin != null && labelMargin.length >= 4) {
                lp.setMargins(labelMargin[3], labelMargin[0], labelMargin[1], labelMargin[2]);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
        }

    }
}
