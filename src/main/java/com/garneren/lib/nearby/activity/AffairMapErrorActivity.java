/*
 * Lets the user report wrong information about a service hall, such as location, hours, phone,
 * pictures or services, with optional photos. It is launched through start with a
 * NearByLobbyDetailResp. onInit runs initView for views and listeners, then bindData for the hall
 * header and tag adapter, or finishes if no detail was passed. submit checks login, the chosen
 * reasons and the typed text, then sends the current image list and an ErrorReportReq through
 * NearbyRepository.uploadImages. The upload's Disposable is cancelled in onDestroy.
 */
package com.garneren.lib.nearby.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garneren.business.search.customview.flowlayout.FlowLayout;
import com.garneren.business.search.customview.flowlayout.TagFlowLayout;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.nearby.NearByManager;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.SelectableTagAdapter;
import com.garneren.lib.nearby.adapter.CommitImgAdapter;
import com.garneren.lib.nearby.bean.ErrorReportReq;
import com.garneren.lib.nearby.bean.NearByLobbyDetailResp;
import com.garneren.lib.nearby.bean.SelectItem;
import com.garneren.lib.nearby.api.NearbyRepository;
import com.garneren.lib.widget.toolbar.ClearEditText;
import com.garneren.lib.picture.pictureSelect.ImagePicker;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AffairMapErrorActivity extends BaseActivity {
    /**
     * Extra key that carries the whole hall detail object; start writes it and onInit reads it.
     */
    public static final String ERROR_ID = "ERROR_ID";
    private ImageButton backButton;


    @Override
    protected int layoutResId() {
        return R.layout.nearby_activity_affair_error;
    }

    TextView titleView;
    private RecyclerView imageList;
    CommitImgAdapter imageAdapter;
    ClearEditText contentEdit;

    private List<String> images = new ArrayList<>();
    /**
     * Read by tagAdapter and changed by the tag click listener; submit gets the chosen reasons
     * from the adapter.
     */
    private List<SelectItem> tags = new ArrayList<>();
    TagFlowLayout tagLayout;
    SelectableTagAdapter tagAdapter;
    RoundedImageView iconView;
    TextView nameView;
    TextView cityView;
    TextView addressView;
    PascToolbar toolbar;

    /**
     * The detail object travels as a Serializable extra and is cast back in onInit.
     */
    public static void start(Context context, NearByLobbyDetailResp errorId) {
        Intent intent = new Intent(context, AffairMapErrorActivity.class);
        intent.putExtra(AffairMapErrorActivity.ERROR_ID, errorId);
        context.startActivity(intent);
    }

    public int lobbyId;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarMode(this, true);
        lobbyId = getIntent().getIntExtra(ERROR_ID, 0);
        // Views are bound before the null check so finish can run with fully initialised fields.
        initView();
        detailResp = (NearByLobbyDetailResp) getIntent().getSerializableExtra(ERROR_ID);
        if (detailResp == null) {
            ToastUtils.toastMsg("未发现大厅数据");
            // Returning skips bindData, leaving tagAdapter unset for a missing detail.
            finish();
            return;
        }
        bindData();
    }

    private void initView() {
        imageList = (RecyclerView) findViewById(R.id.rvImg);
        imageAdapter = new CommitImgAdapter(images);
        tagLayout = (TagFlowLayout) findViewById(R.id.flowTag);
        nameView = (TextView) findViewById(R.id.affairName);
        titleView = (TextView) findViewById(R.id.title);
        cityView = (TextView) findViewById(R.id.city);

        toolbar = (PascToolbar) findViewById(R.id.nearby_title_bar);
        backButton = toolbar.getLeftButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iconView = (RoundedImageView) findViewById(R.id.icon);
        addressView = (TextView) findViewById(R.id.address);


        findViewById(R.id.llAddImag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started only after all three permissions are granted; otherwise a
                // toast is shown.
                PermissionUtils.request(AffairMapErrorActivity.this, permissions).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                //处理授权结果
                                if (aBoolean) {
                                    // Allows up to 3 images with request code 100, which
                                    // onActivityResult matches.
                                    ImagePicker.getInstance().setMultiSelect(true).setSelectLimit(3).startForResult(AffairMapErrorActivity.this, 100);
                                } else {
                                    ToastUtils.toastMsg("请先授权拍照权限");
                                }

                            }
                        });
            }
        });
        // Five fixed error reasons, listed in the order the tag positions refer to.
        tags.add(new SelectItem("地理位置错误"));
        tags.add(new SelectItem("办公时间错误"));
        tags.add(new SelectItem("电话号码错误"));
        tags.add(new SelectItem("图片错误"));
        tags.add(new SelectItem("服务事项错误"));

        // bindData later installs another listener on tagLayout; since it runs right after
        // initView, its toggle behaviour is the one that takes effect.
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                tagAdapter.setSelect(position);
                tagAdapter.notifyDataChanged();
                return false;
            }
        });
        // Picked images are shown in a single horizontal row.
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        contentEdit = (ClearEditText) findViewById(R.id.etData);
        contentEdit.setShowClose(false);

        contentEdit.setIconDismissListener(new com.garneren.lib.widget.toolbar.ClearEditText.IconDismissListener() {
            @Override
            public void onIconClick() {
            }

        });
        // Tapping a picked image does nothing here; new images come only from the add-image view.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The picker returns its selected paths under the "images" extra.
            ArrayList<String> pictures = data.getStringArrayListExtra("images");
            Log.e("pictures", pictures.toString());
            // Replaces the adapter's list, so this list is exactly what submit uploads.
            imageAdapter.setNewData(pictures);
        }
    }

    private void bindData() {
        // Built after initView filled the reasons, so the adapter shows all five.
        tagAdapter = new SelectableTagAdapter(this, tags);
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Flips the tapped reason's flag, allowing several reasons at once before
                // redrawing the tags.
                if (tags.get(position).selected){
                    tags.get(position).selected=false;
                }else {
                    tags.get(position).selected=true;
                }

                tagAdapter.notifyDataChanged();
                return false;
            }
        });
        if (detailResp != null) {
            titleView.setText(detailResp.hallName);
            nameView.setText(detailResp.hallLevel);
            cityView.setText(detailResp.hallArea);
            ImageLoader.getInstance().loadImage(detailResp.hallHeadImg, iconView);
            addressView.setText(detailResp.hallAddress);
        }
    }

    /**
     * Filled from the intent in onInit; submit takes hallId from it.
     */
    private NearByLobbyDetailResp detailResp;
    /**
     * Kept so onDestroy can cancel an upload still running.
     */
    private Disposable uploadDisposable;
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void submit() {
        // With no token provider, or with no logged-in user, submit returns without any feedback.
        if (NearByManager.getInstance().getTokenProvider() != null) {
            if (!NearByManager.getInstance().getTokenProvider().isLogin()) {
                return;
            }
        } else {
            return;
        }

        ErrorReportReq req = new ErrorReportReq();
        req.appVersion = AppUtils.getVersionName();
        req.errorContent = contentEdit.getText().toString().trim();
        // Selected reasons are required; text is required too, but images and a score are not
        // checked.
        req.errorReason = tagAdapter.getSelectedNames();
        req.errorImgs = "";
        req.hallId = detailResp.hallId;
        // Gives "Android" joined directly to the OS release string.
        req.systemVersion = "Android" + android.os.Build.VERSION.RELEASE;
        req.phoneType = "android";

        // Reasons are checked before text, and the first empty field shows its toast and stops the
        // submission.
        if (android.text.TextUtils.isEmpty(req.errorReason)) {
            ToastUtils.toastMsg("纠错原因不能为空");
            return;
        }
        if (android.text.TextUtils.isEmpty(req.errorContent)) {
            ToastUtils.toastMsg("纠错n内容不能为空");
            return;
        }
        showLoading();
        // Sends the adapter's current image paths together with the request; with no pick yet this
        // is the initially empty images list.
        uploadDisposable = NearbyRepository.uploadImages((ArrayList) imageAdapter.getData(), req).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object bean) throws Exception {
                ToastUtils.toastMsg("上传纠错成功");
                dismissLoading();
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.toastMsg("上传纠错失败，请重试");
                // On failure the screen stays open so the user can submit again.
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the callbacks from touching a destroyed activity.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        super.onDestroy();
    }
}
