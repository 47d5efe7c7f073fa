package com.garneren.lib.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.widget.OnIconClickListener;
import com.garneren.lib.widget.R;

/**
 * Title bar: a back icon on the left, the title in the middle and an optional text action on the
 * right. Set up in the layout:
 * <pre>
 *     &lt;com.garneren.lib.widget.toolbar.PascToolbar
 *         app:toolbar_title="Title"
 *         app:toolbar_actionText="Skip"
 *         app:toolbar_backVisible="false" /&gt;
 * </pre>
 * The back icon shows unless toolbar_backVisible is false; the action shows only with a text.
 * Taps go to the listeners set here and do nothing while none is set.
 */
public class PascToolbar extends RelativeLayout {

    private final ImageView backView;
    private final TextView titleView;
    private final TextView actionView;
    private OnIconClickListener backIconClickListener;
    private OnActionClickListener actionClickListener;

    public PascToolbar(Context context) {
        this(context, null);
    }

    public PascToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PascToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_pasc_toolbar, this);
        backView = (ImageView) findViewById(R.id.widget_toolbar_back);
        titleView = (TextView) findViewById(R.id.widget_toolbar_title);
        actionView = (TextView) findViewById(R.id.widget_toolbar_action);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PascToolbar, defStyleAttr, 0);
        titleView.setText(a.getString(R.styleable.PascToolbar_toolbar_title));
        String actionText = a.getString(R.styleable.PascToolbar_toolbar_actionText);
        if (!TextUtils.isEmpty(actionText)) {
            actionView.setText(actionText);
            actionView.setVisibility(VISIBLE);
        }
        backView.setVisibility(a.getBoolean(R.styleable.PascToolbar_toolbar_backVisible, true) ? VISIBLE : GONE);
        a.recycle();

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backIconClickListener != null) {
                    backIconClickListener.onIconClick();
                }
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The back icon at the left. */
    public ImageButton getBackButton() {
        return (ImageButton) backView;
    }

    public ImageButton getLeftButton() {
        return getBackButton();
    }

    /** Shows or hides the line under the bar. */
    public void setUnderLineVisible(boolean visible) {
        findViewById(R.id.widget_toolbar_underline).setVisibility(visible ? VISIBLE : GONE);
    }

    /** Same as setUnderLineVisible. */
    public void setDividerVisible(boolean visible) {
        setUnderLineVisible(visible);
    }

    /** Same as setUnderLineVisible. */
    public void setUnderDividerVisible(boolean visible) {
        setUnderLineVisible(visible);
    }

    public void setBackIconClickListener(OnIconClickListener listener) {
        this.backIconClickListener = listener;
    }

    public void setActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }

    /**
     * The back icon, on the left.
     */
    public View getLeftView() {
        return backView;
    }

    /**
     * The action, on the right.
     */
    public View getRightView() {
        return actionView;
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftVisible(boolean visible) {
        setBackVisible(visible);
    }

    public void setBackIconVisible(boolean visible) {
        setBackVisible(visible);
    }

    public void setBackEnabled(boolean enabled) {
        setBackVisible(enabled);
        backView.setEnabled(enabled);
    }

    /**
     * Shows the action as the icon iconRes; returns the action's view.
     */
    public View setRightIcon(int iconRes) {
        actionView.setText("");
        actionView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        actionView.setVisibility(VISIBLE);
        return actionView;
    }

    public interface OnActionClickListener {
        void onActionClick();
    }
}
