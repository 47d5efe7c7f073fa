/*
 * Lets the user bind one e-card that needs the parents' ID numbers. The card detail arrives as an
 * intent extra, and initView and initData fill a preview of the card from it. The bind button
 * opens a confirm dialog. Confirming puts one RelationItem with both parent ID numbers into list
 * and hands it to BindPresenter.bindCards. The presenter reports back through the BindCallback
 * methods: success shows a toast, refreshes cards and closes the screen, and errors show a toast
 * or a retry dialog that resends list. The fields ecardDetail, list, numberVisible and
 * confirmDialog are shared across these callbacks.
 */
package com.garneren.business.ecardbag.activity;

import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.contract.BindCallback;
import com.garneren.business.ecardbag.base.BaseEcardActivity;
import com.garneren.business.ecardbag.presenter.BindPresenter;
import com.garneren.business.ecardbag.utils.CardRefresher;
import com.garneren.business.ecardbag.utils.MaskUtils;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter opens this screen under this path, and initView reads the card detail from the extra
 * keyed ECARD_DETIAL.
 */
@Route(path = "/ecard/add/BirthProve")
public class EcardBingdingBirthProveActivity extends BaseEcardActivity implements View.OnClickListener , BindCallback{
    /**
     * The card being previewed and bound. It is read from the intent, replaced by getDetial and
     * may be null, so initData and the confirm handler both check it before use.
     */
    private EcardDetailResq ecardDetail;
    private BindPresenter presenter;

    public static final String ECARD_DETIAL = "ECARD_DETIAL";
    private TextView tvBtn;
    private TextView cancelButton;
    private TextView addressText;
    private ImageView bgImage;
    private TextView cardNameText;
    private TextView idText;
    private ImageView eyeIcon;
    private TextView nameText;
    /**
     * False while idText shows the masked number with the hide icon, and true while it shows the
     * formatted number with the show icon.
     */
    private boolean numberVisible;
    /**
     * Items passed to presenter.bindCards. showAddDialog clears it and adds one item, but
     * getDetial appends without clearing. The error dialog's retry resends whatever it holds at
     * that moment.
     */
    List<RelationListResq.RelationItem> list = new ArrayList<>();
    private RelativeLayout rootLayout;
    private AppCompatEditText momEdt;
    private AppCompatEditText dadEdt;
    /**
     * The cached error dialog, or null when none is live. Keeping it stops repeated errors from
     * stacking several dialogs.
     */
    private ConfirmDialogFragment confirmDialog;

    @Override
    protected void initView() {
        rootLayout = findViewById(R.id.rl);
        // The presenter gets this activity as its BindCallback, so every result comes back through
        // the callback methods below, and onDestroy releases it.
        presenter = new BindPresenter(this);

        // This is null if the extra is absent, which is why initData checks it before filling any
        // view.
        ecardDetail = (EcardDetailResq) getIntent().getSerializableExtra(ECARD_DETIAL);

        momEdt = findViewById(R.id.mom_edt);
        dadEdt = findViewById(R.id.dad_edt);

        tvBtn = findViewById(R.id.tv_btn);
        tvBtn.setOnClickListener(this::onClick);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this::onClick);
        addressText = (TextView) findViewById(R.id.tv_address);
        cardNameText = (TextView) findViewById(R.id.tv_card_name);
        idText = (TextView) findViewById(R.id.tv_id);
        nameText = (TextView) findViewById(R.id.tv_name);
        bgImage = (ImageView)findViewById(R.id.iv_bg);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye);
        eyeIcon.setOnClickListener(this);

        // Toolbar back goes through exitPage, the same as the hardware back key, so both log the
        // same back event before finishing.
        setOnBack(new BackListener() {
            @Override
            public void onBack() {
                exitPage();
            }
        });
    }

    @Override
    protected void initData() {
        // The preview is filled only for a detail with a non-empty name. Otherwise none of these
        // views are shown or filled here.
        if (ecardDetail != null && !TextUtils.isEmpty(ecardDetail.name)) {
            setTitle(ecardDetail.name);
            rootLayout.setVisibility(View.VISIBLE);

            tvBtn.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);


            addressText.setText(ecardDetail.deptName);
            cardNameText.setText(ecardDetail.name);
            // The number starts masked with the hide icon, which matches numberVisible starting as
            // false.
            idText.setText(MaskUtils.getString(ecardDetail.configValue));
            eyeIcon.setImageResource(R.drawable.pasc_ecard_eye_hide);
            nameText.setText(MaskUtils.getString(ecardDetail.userName));

            // With no card number the eye and the number are made INVISIBLE, which hides them but
            // keeps their space in the layout.
            if (TextUtils.isEmpty(ecardDetail.configValue)) {
                eyeIcon.setVisibility(View.INVISIBLE);
                idText.setVisibility(View.INVISIBLE);
            } else {
                eyeIcon.setVisibility(View.VISIBLE);
                idText.setVisibility(View.VISIBLE);
            }

            if( ecardDetail.bgImgUrl != null){
                // The same drawable is given for both fallback arguments of the loader. Nothing
                // loads when bgImgUrl is null.
                ImageLoader.getInstance().loadImage( ecardDetail.bgImgUrl.urlPart1, bgImage,
                        R.drawable.pasc_ecard_add_info_bg, R.drawable.pasc_ecard_add_info_bg);

            }
        }
    }

    @Override
    protected int layoutResId() {
        return R.layout.pasc_ecard_activity_bingdingbrithprove;
    }

    @Override
    public void onClick(View v) {
        // Cancel logs the no-bind event and closes the screen without calling the presenter.
        if (v.getId() == R.id.tv_cancel) {
            StatisticsManager.getInstance().onEvent(getString(R.string.pasc_ecard_event_id_bind), "ecard_click", getString(R.string.pasc_ecard_event_lable_bind_no_bind), "APP", null);
            finish();
        } else if (v.getId() == R.id.tv_btn) {
            // Both parent fields must hold at least one character before the confirm dialog opens.
            // Only emptiness is checked here.
            if (TextUtils.isEmpty(momEdt.getText().toString()) ||
                    TextUtils.isEmpty(dadEdt.getText().toString()) ){
                showToast("请输入母亲和父亲的身份证号！");
                return;
            }
            StatisticsManager.getInstance().onEvent(getString(R.string.pasc_ecard_event_id_bind), "ecard_click", getString(R.string.pasc_ecard_event_lable_bind_bind), "APP", null);
            // With no card detail the dialog title is formatted with an empty name. Confirming
            // then shows a toast instead of binding.
            showAddDialog(ecardDetail == null ? "" : ecardDetail.name);
        }else if (v.getId() == R.id.iv_eye) {
            // Toggles between the two display forms of the card number
            if (numberVisible) {
                numberVisible = false;
                idText.setText(MaskUtils.getString(ecardDetail.configValue));
                eyeIcon.setImageResource(R.drawable.pasc_ecard_eye_hide);
            } else {
                // The second tap shows the form MaskUtils.formatNumber returns and switches to the
                // show icon. The next tap goes back to the masked form.
                idText.setText(MaskUtils.formatNumber(ecardDetail.configValue, 20));
                eyeIcon.setImageResource(R.drawable.pasc_ecard_eye_show);
                numberVisible = true;
            }
        }
    }

    @Override
    public void bindALl(Object bindAllResq) {
        ToastUtils.showToast(R.string.pasc_ecard_add_card_success);
        CardRefresher.refresh();
        finish();
    }

    @Override
    public void getDetial(EcardDetailResq ecardDetail, int count) {
        this.ecardDetail = ecardDetail;
        if (this.ecardDetail != null && !TextUtils.isEmpty(this.ecardDetail.name)) {
            RelationListResq.RelationItem item = new RelationListResq.RelationItem();
            item.identifier = this.ecardDetail.identifier;
            item.cardStatus = this.ecardDetail.cardStatus;
            item.configValue = this.ecardDetail.configValue;
            list.add(item);

            setTitle(this.ecardDetail.name);

            tvBtn.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);


            addressText.setText(this.ecardDetail.deptName);
            cardNameText.setText(this.ecardDetail.name);
            // This shows the masked number with the hide icon, and numberVisible is reset to
            // match.
            numberVisible = false;
            idText.setText(MaskUtils.getString(this.ecardDetail.configValue));
            eyeIcon.setImageResource(R.drawable.pasc_ecard_eye_hide);
            nameText.setText(MaskUtils.getString(this.ecardDetail.userName));

            if( this.ecardDetail.bgImgUrl != null){
                ImageLoader.getInstance().loadImage( this.ecardDetail.bgImgUrl.urlPart1, bgImage,
                        R.drawable.pasc_ecard_add_info_bg, R.drawable.pasc_ecard_add_info_bg);

            }
        }
    }

    @Override
    public void onListError(String errorCode, String errorMsg) {

    }

    @Override
    public void addList(NotBindListResq response) {

    }

    @Override
    public void onDialogError(String errorCode, String errorMsg) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(getResources().getString(R.string.pasc_ecard_net_error_tip));
        } else {
            showErrorDialog(errorMsg);
        }
    }

    @Override
    public void showLoadings() {
        showLoading(null, false);
    }

    @Override
    public void dismissLoadings() {
        this.dismissLoading();
    }

    @Override
    public void showServiceError(String msg) {
        ToastUtils.toastMsg(getResources().getString(R.string.pasc_ecard_server_error_toast));

    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Only a missing network opens the retry dialog. Any other error is just toasted, so the
        // user stays on the screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(getResources().getString(R.string.pasc_ecard_net_error_tip));
        } else {
            ToastUtils.toastMsg(errorMsg);
        }
    }

    /**
     * Builds and shows the bind confirmation. Closing it only logs the cancel event. Confirming
     * logs the sure event and binds only when ecardDetail is set.
     */
    private void showAddDialog(String name) {
        new ConfirmDialogFragment.Builder()
                .setCancelable(true)
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    public void onConfirm(ConfirmDialogFragment fragment) {
                        fragment.dismiss();
                        fragment.onDestroy();
                        StatisticsManager.getInstance().onEvent(getString(R.string.pasc_ecard_event_id_bind_sure), "ecard_click", getString(R.string.pasc_ecard_event_lable_bind_sure_sure), "APP", null);
                        if (ecardDetail != null) {
                            RelationListResq.RelationItem item = new RelationListResq.RelationItem();
                            item.identifier = ecardDetail.identifier;
                            item.cardStatus = ecardDetail.cardStatus;
                            item.configValue = ecardDetail.configValue;
                            // Every space is removed and then trim strips any other whitespace at
                            // the ends, so "1101 0119 " is sent as "11010119".
                            item.fqIdCard = dadEdt.getText().toString().replace(" ","").trim();
                            item.mqIdCard = momEdt.getText().toString().replace(" ","").trim();
                            // Clearing first makes sure exactly one item is sent, even if
                            // getDetial added one earlier.
                            list.clear();
                            list.add(item);
                            presenter.bindCards(list);
                        } else {
                            showToast("卡信息不能为空");
                        }

                    }
                }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
            public void onClose(ConfirmDialogFragment fragment) {
                fragment.dismiss();
                fragment.onDestroy();
                StatisticsManager.getInstance().onEvent(getString(R.string.pasc_ecard_event_id_bind_sure), "ecard_click", getString(R.string.pasc_ecard_event_lable_bind_sure_cancle), "APP", null);
            }
        }).setTitle(String.format(getString(R.string.pasc_ecard_add_warning), name))
                .setTitleColor(getResources().getColor(R.color.pasc_ecard_dialog_title_color))
                .setCancelable(false)
                .setCloseText(getString(R.string.widget_btn_cancel))
                .setConfirmText(getString(R.string.widget_btn_ok))
                .setCloseTextColor(getResources().getColor(R.color.pasc_ecard_dialog_close_color))
                .setConfirmTextColor(getResources().getColor(R.color.pasc_ecard_dialog_comfirm_color))
                .build()
                .show(getSupportFragmentManager(), "showAddDialog");

    }

    private void showErrorDialog(String message) {
        // The dialog is built once and reused until a confirm clears the field.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialogFragment.Builder()
                    .setCancelable(true)
                    .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                        public void onConfirm(ConfirmDialogFragment fragment) {
                            // The dialog is dismissed and the field reset to null before retrying,
                            // so an error from the retry builds and shows a new dialog.
                            confirmDialog.dismiss();
                            confirmDialog.onDestroy();
                            confirmDialog = null;
                            // Retries binding with the current card list
                            presenter.bindCards(list);
                        }
                    }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                        public void onClose(ConfirmDialogFragment fragment) {
                            // Closing the error dialog gives up on binding and leaves the screen.
                            finish();
                        }
                    }).setTitle(message)
                    .setTitleColor(getResources().getColor(R.color.pasc_ecard_dialog_title_color))
                    .setCancelable(false)
                    .setConfirmText(getString(R.string.pasc_ecard_dialog_sort_confirm))
                    .setCloseTextColor(getResources().getColor(R.color.pasc_ecard_dialog_close_color))
                    .setConfirmTextColor(getResources().getColor(R.color.pasc_ecard_dialog_comfirm_color))
                    .build();
        }
        // getDialog is null before the first show, so the dialog is shown then. Later it is shown
        // only when not already on screen, which avoids showing the same fragment twice.
        if (confirmDialog.getDialog() == null || !confirmDialog.getDialog().isShowing()) {
            confirmDialog.show(EcardBingdingBirthProveActivity.this.getSupportFragmentManager(), "showDialohg");
        }

    }

    /**
     * Logs the back event, then finishes.
     */
    private void exitPage() {
        StatisticsManager.getInstance().onEvent(getString(R.string.pasc_ecard_event_id_bind), "ecard_click", getString(R.string.pasc_ecard_event_lable_bind_back), "APP", null);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics resume and pause are paired with the activity lifecycle so time on this
        // screen is tracked.
        StatisticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity is torn down, which pairs with its creation in
        // initView.
        presenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }
}
