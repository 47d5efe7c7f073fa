package com.garneren.business.ewallet.widget.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;

/**
 * Base of the wallet's dialogs. Their listeners travel in the arguments as Messages of this
 * dialog's handler (obtainMessage): 3 carries a CloseListener, 4 a ChoiceListener; sending one
 * calls its listener with the dialog (and the chosen position).
 */
public class BaseDialogFragment extends DialogFragment {

    private static final int CLOSE = 3;
    private static final int CHOICE = 4;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == CLOSE) {
                ((CloseListener<BaseDialogFragment>) msg.obj).onClose(BaseDialogFragment.this);
            } else if (msg.what == CHOICE) {
                ((ChoiceListener<BaseDialogFragment>) msg.obj).onChoice(BaseDialogFragment.this, msg.arg1);
            }
        }
    };

    public Message obtainMessage(int what, Object listener) {
        return Message.obtain(handler, what, listener);
    }

    @SuppressWarnings("unchecked")
    protected <T> T getArgument(String key, T defaultValue) {
        Bundle args = getArguments();
        Object value = args == null ? null : args.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /**
     * Sends the listener message kept under key; false when there is none.
     */
    protected boolean sendListenerMessage(String key) {
        Message msg = getArgument(key, null);
        if (msg == null) {
            return false;
        }
        Message.obtain(msg).sendToTarget();
        return true;
    }

    /**
     * The item at position was chosen: its listener hears it, else the dialog closes.
     */
    protected void dispatchChoice(int position) {
        Message msg = getArgument("onSingleChoiceListener", null);
        if (msg == null) {
            dismiss();
            return;
        }
        Message copy = Message.obtain(msg);
        copy.arg1 = position;
        copy.sendToTarget();
    }
}
