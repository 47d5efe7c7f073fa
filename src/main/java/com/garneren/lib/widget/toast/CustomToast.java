package com.garneren.lib.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.lib.widget.R;

/**
 * Toast with its own view: the text, line breaks kept, centred on a dark rounded panel in the
 * middle of the screen.
 * <pre>
 *     CustomToast.with(context).setText("line one\nline two").show();
 * </pre>
 */
public class CustomToast {

    private final Context context;
    private CharSequence text;

    private CustomToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CustomToast with(Context context) {
        return new CustomToast(context);
    }

    public CustomToast setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.widget_toast_text);
        textView.setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
