/*
 * A full-screen prompt dialog built on the platform DialogFragment, showing a state text, a cancel
 * button and a hidden use-password button. Clicks report to an optional BiometricPromptCallback
 * and then dismiss the dialog, and each dismissal reports onDismissed. The window is styled in two
 * steps: the background in onCreateDialog, then centring, zero dim and full-screen size in
 * onActivityCreated, once the dialog exists.
 */
package com.garneren.business.businessfingerprint.finger;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.R;

@Deprecated
public class BiometricPromptDialog extends DialogFragment {
    /**
     * May be null; every use checks it first.
     */
    private BiometricPromptCallback callback;
    private Activity mActivity;
    private TextView stateText;
    private TextView usePasswordButton;
    private TextView cancelButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        applyWindowStyle(dialog.getWindow());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_biometric_prompt_dialog, container);
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        rootView.setClickable(false);


        stateText = (TextView) view.findViewById(R.id.state_tv);
        usePasswordButton = (TextView) view.findViewById(R.id.use_password_btn);
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);

        // The password button starts hidden, so only cancel is visible at first.
        usePasswordButton.setVisibility(View.GONE);

        usePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUsePassword();
                }
                // dismiss runs after the callback, so onUsePassword is followed by onDismissed.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                // In the same way, onCancel is followed by onDismissed.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        // This is the older platform overload; it stores the same host as the Context version.
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to come before the dialog's content is added, which is why it
        // is called while the dialog is being created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismissed();
        }
    }

    private void applyWindowStyle(Window window) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.0f;
            // FLAG_DIM_BEHIND is set, but with dimAmount at 0 nothing behind the window is
            // darkened.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
            // MATCH_PARENT on both axes makes the window fill the screen, so its coloured
            // background covers the activity.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * onDismissed fires on every dismissal, including after onUsePassword or onCancel.
     */
    public interface BiometricPromptCallback {
        void onDismissed();

        void onUsePassword();

        void onCancel();
    }
}
