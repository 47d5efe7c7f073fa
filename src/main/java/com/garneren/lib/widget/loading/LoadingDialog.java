/*
 * Builds a waiting dialog in code: a vertical, centred layout holding a spinner above a text line,
 * which the dialog cannot dismiss by back or outside touch. The text line is hidden whenever its
 * content is null or empty, so the dialog can show the spinner alone.
 */
package com.garneren.lib.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a line of text.
 */
public class LoadingDialog extends Dialog {
    private final TextView contentView;

    public LoadingDialog(Context context, String content) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        contentView = new TextView(context);
        layout.addView(contentView);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not cancelable, so the caller must dismiss the dialog itself when the work finishes.
        setCancelable(false);
        // Called after contentView is assigned, which setContent depends on.
        setContent(content);
    }

    public void setContent(String content) {
        contentView.setText(content);
        // null or "" hides the line, leaving only the spinner; any other text shows it.
        contentView.setVisibility(TextUtils.isEmpty(content) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public String getContent() {
        // After setContent(null) this returns an empty string rather than null.
        return contentView.getText().toString();
    }
}
