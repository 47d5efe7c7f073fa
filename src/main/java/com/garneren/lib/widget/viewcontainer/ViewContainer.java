/*
 * Keeps one child of a FrameLayout visible: either a content child picked by id, or a status panel
 * built on first use from an image, a message and a reload text. The empty, error and
 * network-error calls differ only in the image and message they pass and in whether the reload
 * text shows. Image and message ids are set beforehand, with 0 meaning none. The reload text calls
 * OnReloadCallback.
 */
package com.garneren.lib.widget.viewcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * A page's content with its other states in its place: empty, failed, or no network. The failed
 * states offer a reload (OnReloadCallback). The content is the child given to showContent.
 */
public class ViewContainer extends FrameLayout {

    public interface OnReloadCallback {
        void reload();
    }

    /**
     * Resource ids, where 0 (the default) means unset: no image shows, and the message text is
     * blank.
     */
    private int emptyImage;
    private int emptyMessage;
    private int networkErrorImage;
    private int errorMessage;
    private OnReloadCallback onReloadCallback;
    private LinearLayout statusView;
    private ImageView statusImage;
    private TextView statusMessage;
    private TextView reloadView;

    public ViewContainer(Context context) {
        this(context, null);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        onReloadCallback = callback;
    }

    public void showEmpty() {
        // The empty state offers no reload.
        showStatus(emptyImage, emptyMessage == 0 ? null : getContext().getString(emptyMessage), false);
    }

    public void showError() {
        // Uses the same image as the empty state but its own message, and offers reload.
        showStatus(emptyImage, errorMessage == 0 ? null : getContext().getString(errorMessage), true);
    }

    public void showNetworkError() {
        // The message is always the library's own string; only the image can be set.
        showStatus(networkErrorImage, getContext().getString(R.string.widget_view_container_network_error), true);
    }

    /**
     * Shows the child with id contentId, and hides the states.
     */
    public void showContent(int contentId) {
        // Every other child is hidden, the status panel too. An id that no child has leaves all
        // children hidden, and children sharing the id all show.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child.getId() == contentId ? VISIBLE : GONE);
        }
    }

    private void showStatus(int image, CharSequence message, boolean reload) {
        // Built once, on the first status call, and reused later; it fills the whole frame.
        if (statusView == null) {
            statusView = new LinearLayout(getContext());
            statusView.setId(R.id.view_container_status);
            statusView.setOrientation(LinearLayout.VERTICAL);
            statusView.setGravity(Gravity.CENTER);
            statusImage = new ImageView(getContext());
            statusMessage = new TextView(getContext());
            statusMessage.setId(R.id.view_container_message);
            // Raw pixels, not dp.
            statusMessage.setPadding(0, 24, 0, 24);
            reloadView = new TextView(getContext());
            reloadView.setId(R.id.view_container_reload);
            reloadView.setText(R.string.widget_view_container_reload);
            reloadView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a callback set after the panel was built is still used.
                    if (onReloadCallback != null) {
                        onReloadCallback.reload();
                    }
                }
            });
            statusView.addView(statusImage);
            statusView.addView(statusMessage);
            statusView.addView(reloadView);
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Hides the content and any other child while the panel shows.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == statusView ? VISIBLE : GONE);
        }
        // With 0 the old drawable is left in place, but the image view is hidden on the next line.
        if (image != 0) {
            statusImage.setImageResource(image);
        }
        statusImage.setVisibility(image != 0 ? VISIBLE : GONE);
        // A null message shows an empty text.
        statusMessage.setText(message);
        reloadView.setVisibility(reload ? VISIBLE : GONE);
    }
}
