/*
 * Runs the face-capture step of an identity check and sends the captured face for comparison on
 * the server. The inherited detection flow calls toNextActivity with a captured bitmap, which is
 * encoded and sent through FacePresenter.compareFaceAndId under a loading indicator. On a pass,
 * the session user is marked with certification level "3", a short progress animation plays, and
 * the success route opens. On a mismatch, FaceAuthFailActivity opens for a result, and a result
 * code of 1 from it closes this screen too. The exit, error and extra dialogs together decide,
 * through isDialogShowing, whether another dialog may appear.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.contract.AuthContract;
import com.garneren.business.enterprise.services.net.databean.AuthResultBean;
import com.garneren.business.enterprise.services.presenter.FacePresenter;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.face.contract.FaceVerifyContract;
import com.garneren.lib.base.util.BitmapUtils;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.widget.FaceCircleProcessView;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * This route path is the string other screens use to open this activity by path, so the two must
 * stay identical.
 */
@Route(path = "/business/enterprise/services/ui/activity/FaceAuthActivity")
public class FaceAuthActivity extends BaseFaceDetectActivity implements View.OnClickListener,
        AuthContract.FaceCompareView, FaceVerifyContract.FaceVerifyCallback {

    /**
     * Created in onCreate before the layout is set, and released in onDestroy.
     */
    private FacePresenter presenter;

    private ConfirmDialogFragment exitDialog;
    private ConfirmDialogFragment errorDialog;
    /**
     * Only read by isDialogShowing in this class.
     */
    private ConfirmDialogFragment extraDialog;
    private TextView faceHintView;
    private TextView timeView;
    private FrameLayout faceFrame;

    FaceCircleProcessView faceCircleView;
    ImageView faceImageView;
    ProgressBar progressBar;
    /**
     * Bound to the thread that builds the activity; it carries the delayed success navigation that
     * onDestroy clears.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view or callback can use it.
        presenter = new FacePresenter(this);
        setContentView(R.layout.corpor_face_auth_actiivty);
        initView();
    }

    @Override
    protected int layoutResId() {
        // The layout is set by setContentView in onCreate.
        return 0;
    }

    private void initView() {
        faceHintView = findViewById(R.id.user_tv_face_hint);
        timeView = findViewById(R.id.user_tv_time);
        faceFrame = findViewById(R.id.user_frameLayout);
        faceCircleView = findViewById(R.id.cpv_face);
        faceImageView = findViewById(R.id.user_imageview);
        progressBar = findViewById(R.id.pb_progress);
        CommonTitleView titleview = findViewById(R.id.user_title_bar);
        titleview.setOnLeftClickListener(this);
        // Posting defers sizing until layout has run, so faceImageView has a real width; earlier
        // the width would read 0. The cast requires the circle view's parent to be a
        // ConstraintLayout.
        faceCircleView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) faceCircleView.getLayoutParams();
                layoutParams.width = faceImageView.getWidth();
                // Height takes the width as well, making the progress circle square and as wide as
                // the image.
                layoutParams.height = faceImageView.getWidth();
                faceCircleView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected TextView getTimeTextView() {
        return timeView;
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // The title's left icon goes through onBackPressed, so it also asks for confirmation
        // before leaving.
        if (viewId == R.id.iv_title_left) {
            onBackPressed();
        }
    }

    private void showExitDialog() {
        // reset() runs before the prompt on every call, so the flow is reset even when the cached
        // dialog is reused.
        reset();
        if (exitDialog == null) {
            // Built only once and reused on later back presses. Confirming ends the screen, and
            // closing goes back to detection.
            exitDialog = new ConfirmDialogFragment.Builder()
                    .setDesc(getString(R.string.face_cert_exit_tips))
                    .setCloseTextColor(getResources().getColor(R.color.pasc_primary))
                    .setConfirmTextColor(getResources().getColor(R.color.black_666666))
                    .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                        @Override
                        public void onClose(ConfirmDialogFragment dialog) {
                            dialog.dismiss();
                            resumeFaceDetect();
                        }
                    }
                    ).build();
        }

        exitDialog.show(getSupportFragmentManager(), "exitDialog");
    }


    /**
     * The message argument is not shown; the dialog always uses the timeout title and text, and
     * retry resumes detection.
     */
    @Override
    public void toFailedActivity(String msg) {
        showErrorDialog(getString(R.string.face_cert_timeout_title),
                getString(R.string.face_cert_timeout_content),
                getString(R.string.user_retry),
                new OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {
                        dialog.dismiss();
                        resumeFaceDetect();
                    }
                });
    }

    protected void showErrorDialog(String title, String content, String btContent, OnConfirmListener listener) {
        // Skips the dialog when the activity is closing or any of the three dialogs is already
        // visible, so two dialogs never stack.
        if (isFinishing() || isDialogShowing()) {
            return;
        }
        reset();
        // Cached on first use, so the title, content, button text and listener from later calls
        // are not applied to it.
        if (errorDialog == null) {
            errorDialog = new ConfirmDialogFragment.Builder()
                    .setTitle(title)
                    .setDesc(content)
                    .setConfirmText(btContent)
                    .setConfirmTextColor(getResources().getColor(R.color.pasc_primary))
                    .setHideCloseButton(true)
                    .setOnConfirmListener(listener)
                    .build();
        }
        errorDialog.show(getSupportFragmentManager(), "errorSingleDialog");
    }

    @Override
    protected TextView getHintTextView() {
        return faceHintView;
    }

    @Override
    protected FrameLayout getPreviewContainer() {
        return faceFrame;
    }

    @Override
    protected boolean isDialogShowing() {
        // getDialog() is null until a fragment has been shown, so each check guards against null
        // before isShowing().
        if (exitDialog != null && exitDialog.getDialog() != null && exitDialog.getDialog().isShowing()) {
            return true;
        }
        if (errorDialog != null && errorDialog.getDialog() != null && errorDialog.getDialog().isShowing()) {
            return true;
        }
        if (extraDialog != null && extraDialog.getDialog() != null && extraDialog.getDialog().isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void toNextActivity(Bitmap bitmap) {
        // Entry point for a captured face frame from the detection callback; it starts the upload.
        uploadFaceImage(bitmap);
    }

    private void uploadFaceImage(Bitmap bitmap) {
        byte[] imgData = BitmapUtils.bitmapToBytes(bitmap);
        PackageManager packageManager = getPackageManager();

        // Stays null if the package lookup fails, and is then passed to the presenter as null.
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String brand = Build.BRAND;
        // Loading is shown before the request, and both result callbacks dismiss it.
        showLoading("", false);
        presenter.compareFaceAndId(imgData, "1", versionName, brand, "jpg");
    }

    @Override
    public void faceAndIdComparisonSucc(AuthResultBean result) {
        dismissLoading();
        // Stops the inherited timeout timer so a late timeout cannot show the retry dialog after
        // an answer has arrived.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Only a result of "1" counts as a pass; any other value, including null, takes the
        // failure screen.
        if ("1".equals(result.result)) {
            //人脸比对成功
            LUserBean userBean = SessionManager.getInstance().getLoginUserBean();
            // The level is written into the cached login user and persisted with save() before
            // navigation, so later screens see it.
            userBean.setCertification_level("3");
            userBean.save();
            onFaceAuthPassed();
        } else {
            StatisticsManager.getInstance().onEvent("法人人脸认证失败");
            Intent intent = new Intent(this, FaceAuthFailActivity.class);
            // allowedAuthCount must be a decimal integer string, because Integer.valueOf throws on
            // anything else. Request code 0 is what onActivityResult checks.
            intent.putExtra("CERT_FAIL_REMAIN_COUNT", Integer.valueOf(result.allowedAuthCount));
            intent.putExtra("authtype", "faceauth");
            startActivityForResult(intent, 0);
        }
    }

    private void onFaceAuthPassed() {
        StatisticsManager.getInstance().onEvent("法人人脸认证成功");
        progressBar.setVisibility(View.VISIBLE);
        faceCircleView.setCenterColor("#80000000");
        // Progress jumps to 60 now and to 100 after 100 ms, just before the success screen opens
        // with authtype "faceauth" and this one finishes.
        faceCircleView.setProgress(60);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                faceCircleView.setProgress(100);
                Bundle bundle = new Bundle();
                bundle.putString("authtype", "faceauth");
                RouteNavigator.navigate("/business/enterprise/services/ui/activity/FaceAuthSuccessActivity", bundle);
                finish();
            }
        }, 100);
    }

    @Override
    public void faceAndIdComparisonFail(String code, String msg) {
        dismissLoading();
        StatisticsManager.getInstance().onEvent("法人人脸认证失败");
        // Every code, "-1" or otherwise, shows the message as a toast and closes the screen.
        switch (code) {
            case "-1":
            default:
                CommonUtils.toastMsg(msg);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        if (mHandler != null) {
            // Drops the pending success runnable if the activity dies within its 100 ms delay, so
            // navigation and finish() don't run on a destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onInit(Bundle savedInstanceState) {
        setTipColor("#FF4C4C");
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through the exit confirmation instead of closing at once.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FaceAuthFailActivity sends 1 only from its return path. Retry finishes without a result,
        // so this screen stays open.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
    }
}
