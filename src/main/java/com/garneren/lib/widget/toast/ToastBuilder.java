package com.garneren.lib.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds a short system toast:
 * <pre>
 *     ToastBuilder.with(context).setText("...").build().show();
 * </pre>
 */
public class ToastBuilder {

    private final Context context;
    private CharSequence text;

    private ToastBuilder(Context context) {
        // The application context keeps a toast that outlives its screen from holding the activity.
        this.context = context.getApplicationContext();
    }

    public static ToastBuilder with(Context context) {
        return new ToastBuilder(context);
    }

    public ToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * Same as {@link #setText(CharSequence)}.
     */
    public ToastBuilder setMessage(CharSequence message) {
        return setText(message);
    }

    /** Same as setText. */
    public ToastBuilder text(CharSequence text) {
        return setText(text);
    }

    /** Same as setText. */
    public ToastBuilder message(CharSequence message) {
        return setText(message);
    }

    /** Builds the toast and shows it. */
    public Toast show() {
        Toast toast = build();
        toast.show();
        return toast;
    }

    /**
     * The toast is not shown yet; call show() on it.
     */
    public Toast build() {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
