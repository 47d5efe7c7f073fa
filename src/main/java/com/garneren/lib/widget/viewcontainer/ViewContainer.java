package com.garneren.lib.widget.viewcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a page's content views and a status view in their place: the empty or the error state
 * (each with its image and message), or the content child the page names. A tap on the status view asks the page to load
 * again through the reload callback.
 */
public class ViewContainer extends FrameLayout {

    private final LinearLayout statusView;
    private final ImageView statusImage;
    private final TextView statusText;
    private int emptyImage;
    private int emptyMessage;
    private int networkErrorImage;
    private int errorMessage;
    private OnReloadCallback reloadCallback;

    public interface OnReloadCallback {
        void reload();
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusImage = new ImageView(context);
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        statusView.addView(statusImage);
        statusView.addView(statusText);
        statusView.setVisibility(GONE);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadCallback != null) {
                    reloadCallback.reload();
                }
            }
        });
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEmptyImage(int resId) {
        emptyImage = resId;
    }

    public void setEmptyMessage(int resId) {
        emptyMessage = resId;
    }

    public void setNetworkErrorImage(int resId) {
        networkErrorImage = resId;
    }

    public void setErrorMessage(int resId) {
        errorMessage = resId;
    }

    public void setOnReloadCallback(OnReloadCallback callback) {
        reloadCallback = callback;
    }

    public void showEmpty() {
        showStatus(emptyImage, emptyMessage);
    }

    public void showError() {
        showStatus(networkErrorImage, errorMessage);
    }

    public void showNetworkError() {
        showStatus(networkErrorImage, errorMessage);
    }

    /**
     * Shows the child with the given id and hides the others.
     */
    public void showContent(int contentId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child.getId() == contentId ? VISIBLE : GONE);
        }
    }

    private void showStatus(int image, int message) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        if (image != 0) {
            statusImage.setImageResource(image);
        }
        if (message != 0) {
            statusText.setText(message);
        }
        statusView.setVisibility(VISIBLE);
    }
}
