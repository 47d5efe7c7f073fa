package com.garneren.business.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garneren.business.mine.R;

/**
 * The sign-out question: the given layout with a confirm (id logout_dialog_confirm) and a cancel
 * (id logout_dialog_cancel) button; either closes the dialog and tells the listener.
 */
public class LogoutDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private Listener listener;

    public LogoutDialog(Context context, int layoutResId) {
        super(context);
        setContentView(layoutResId);
        findViewById(R.id.logout_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.logout_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
