package com.garneren.lib.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short system toast, built by {@link ToastBuilder}:
 * <pre>
 *     PascToast.with(context).setText("...").create().show();
 * </pre>
 */
public class PascToast {

    private final ToastBuilder builder;

    private PascToast(Context context) {
        builder = ToastBuilder.with(context);
    }

    public static PascToast with(Context context) {
        return new PascToast(context);
    }

    public PascToast setText(CharSequence text) {
        builder.setText(text);
        return this;
    }

    /** Same as setText. */
    public PascToast setMessage(CharSequence message) {
        return setText(message);
    }

    /** Makes the toast and shows it. */
    public Toast show() {
        Toast toast = create();
        toast.show();
        return toast;
    }

    public Toast create() {
        return builder.build();
    }
}
