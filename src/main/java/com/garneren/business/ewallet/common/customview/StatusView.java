/*
 * Overlays a page's content with one of three states, loading, error or empty, inflated from its
 * own layout. Every public state method goes through show, which sets this view, its three state
 * views and the optional content view together. So at most one state view is visible, and the
 * content only when the overlay is hidden. Retry taps go to both retry listeners.
 */
package com.garneren.business.ewallet.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;

/**
 * The state of a page's content: loading, the content itself, an error with retry, or empty. The
 * content view is another view of the page, shown only in the content state.
 */
public class StatusView extends FrameLayout {

    private final View loadingView;
    private final View errorView;
    private final View emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private View contentView;
    private TryListener tryListener;
    private OnTryClickListener tryClickListener;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ewallet_status_view, this);
        loadingView = findViewById(R.id.ewallet_status_loading);
        errorView = findViewById(R.id.ewallet_status_error);
        emptyView = findViewById(R.id.ewallet_status_empty);
        emptyImage = findViewById(R.id.ewallet_status_empty_iv);
        emptyText = findViewById(R.id.ewallet_status_empty_tv);
        // Both listeners can be set at once; the TryListener runs first, then the
        // OnTryClickListener.
        findViewById(R.id.ewallet_status_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tryListener != null) {
                    tryListener.onTry();
                }
                if (tryClickListener != null) {
                    tryClickListener.onTryClick();
                }
            }
        });
        // Starts blank; no content view is set yet, so the content keeps its own visibility until
        // the next state call.
        resetStatus();
    }

    /**
     * The content view is only stored here; its visibility changes at the next state call.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setTryListener(TryListener listener) {
        tryListener = listener;
    }

    /**
     * Overloads setTryListener by listener type; a call with a bare null cannot pick between the
     * two.
     */
    public void setTryListener(OnTryClickListener listener) {
        tryClickListener = listener;
    }

    public void setEmptyContent(int imageRes, String text) {
        emptyImage.setImageResource(imageRes);
        emptyText.setText(text);
    }

    /**
     * When content is true the whole overlay is hidden and the content shown; otherwise the
     * overlay is visible, the content hidden and only the state view passed in shows, none when it
     * is null.
     */
    private void show(View shown, boolean content) {
        setVisibility(content ? GONE : VISIBLE);
        loadingView.setVisibility(shown == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
        emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
        if (contentView != null) {
            contentView.setVisibility(content ? VISIBLE : GONE);
        }
    }

    /**
     * Nothing shown yet: neither a state nor the content.
     */
    public void resetStatus() {
        show(null, false);
    }

    public void showLoading() {
        show(loadingView, false);
    }

    public void showContent() {
        show(null, true);
    }

    public void showError() {
        show(errorView, false);
    }

    public void showEmpty() {
        show(emptyView, false);
    }
}
