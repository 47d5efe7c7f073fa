/*
 * Lets the user rate a service hall shown on the nearby map and submit a comment on it. A caller
 * launches it through start with a NearByLobbyDetailResp. onInit builds the views and listeners in
 * initView, then bindData fills the hall header and tag adapter from that object. Tags, star
 * rating, typed text and picked images are collected on screen, and submit checks login and
 * required fields before sending an ErrorReportReq through NearbyRepository.addComment. The
 * pending request is held in a Disposable so onDestroy can cancel it.
 */
package com.garneren.lib.nearby.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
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

public class AffairMapAppraiseActivity extends BaseActivity {
    /**
     * Intent extra key that carries the whole hall detail object, not just an id; start writes it
     * and onInit reads it back.
     */
    public static final String ERROR_ID = "ERROR_ID";
    private ImageButton backButton;


    @Override
    protected int layoutResId() {
        return R.layout.nearby_activity_affair_appraise;
    }

    TextView titleView;
    private RecyclerView imageList;
    /**
     * Shows picked image paths, starting from the empty images list; onActivityResult later swaps
     * in the picker's result.
     */
    CommitImgAdapter imageAdapter;
    ClearEditText contentEdit;

    private List<String> images = new ArrayList<>();
    /**
     * Shared with tagAdapter: the tag click listener flips each SelectItem.selected flag here, and
     * submit reads the selection back through the adapter.
     */
    private List<SelectItem> tags = new ArrayList<>();
    TagFlowLayout tagLayout;
    SelectableTagAdapter tagAdapter;
    RoundedImageView iconView;
    TextView nameView;
    TextView cityView;
    TextView addressView;
    RatingBar ratingBar;
    TextView scoreView;
    PascToolbar toolbar;

    /**
     * The detail object must be Serializable for putExtra to accept it, and onInit casts it back
     * from getSerializableExtra.
     */
    public static void start(Context context, NearByLobbyDetailResp errorId) {
        Intent intent = new Intent(context, AffairMapAppraiseActivity.class);
        intent.putExtra(AffairMapAppraiseActivity.ERROR_ID, errorId);
        context.startActivity(intent);
    }

    public int lobbyId;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarMode(this, true);
        lobbyId = getIntent().getIntExtra(ERROR_ID, 0);
        // initView runs before the null check so every view field is bound even when the activity
        // then finishes at once.
        initView();
        detailResp = (NearByLobbyDetailResp) getIntent().getSerializableExtra(ERROR_ID);
        if (detailResp == null) {
            ToastUtils.toastMsg("未发现大厅数据");
            // Returning here skips bindData, so tagAdapter and the hall header are never set for a
            // missing detail.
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
        iconView = (RoundedImageView) findViewById(R.id.icon);
        addressView = (TextView) findViewById(R.id.address);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        scoreView = (TextView) findViewById(R.id.score);

        toolbar = (PascToolbar) findViewById(R.id.nearby_title_bar);
        backButton = toolbar.getLeftButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Six fixed appraisal tags; their list order is the position the tag click listener
        // receives.
        tags.add(new SelectItem("热情礼貌"));
        tags.add(new SelectItem("服务周到"));
        tags.add(new SelectItem("有茶水间"));
        tags.add(new SelectItem("无线上网"));
        tags.add(new SelectItem("办事效率高"));
        tags.add(new SelectItem("充电服务"));

        findViewById(R.id.llAddImag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only if camera and storage permissions are all granted;
                // otherwise a toast asks for them.
                PermissionUtils.request(AffairMapAppraiseActivity.this, permissions).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                //处理授权结果
                                if (aBoolean) {
                                    // Multi-select capped at 3 images; request code 100 is the one
                                    // onActivityResult checks.
                                    ImagePicker.getInstance().setMultiSelect(true).setSelectLimit(3).startForResult(AffairMapAppraiseActivity.this, 100);
                                } else {
                                    ToastUtils.toastMsg("请先授权拍照权限");
                                }

                            }
                        });
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles the tapped tag, so any number of tags can be selected together;
                // tagAdapter exists by the time a tap arrives because bindData runs right after
                // initView.
                if (tags.get(position).selected){
                    tags.get(position).selected=false;
                }else {
                    tags.get(position).selected=true;
                }

                tagAdapter.notifyDataChanged();
                return false;
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                //设置评分等级
                if (rating == 0) {
                    scoreView.setText(rating + " " + "非常差");
                } else if (rating > 0 && rating <= 1) {
                    scoreView.setText(rating + " " + "很差");
                } else if (rating > 1 && rating <= 2) {
                    scoreView.setText(rating + " " + "一般");
                } else if (rating > 2 && rating <= 3) {
                    scoreView.setText(rating + " " + "良好");
                } else if (rating > 3 && rating <= 4) {
                    scoreView.setText(rating + " " + "很满意");
                } else if (rating > 4 && rating <= 5) {
                    scoreView.setText(rating + " " + "非常满意");
                }
            }
        });
        // Picked images are laid out in one horizontal row.
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        contentEdit = (ClearEditText) findViewById(R.id.etData);
        // Hides the clear icon, so the empty dismiss listener below never has work to do.
        contentEdit.setShowClose(false);

        contentEdit.setIconDismissListener(new com.garneren.lib.widget.toolbar.ClearEditText.IconDismissListener() {
            @Override
            public void onIconClick() {
            }

        });
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the last item opens the picker; with three items, position 2
                // triggers it and positions 0 and 1 do nothing.
                if (position == adapter.getData().size() - 1) {
                    PermissionUtils.request(AffairMapAppraiseActivity.this, permissions).subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    //处理授权结果
                                    if (aBoolean) {
                                        ImagePicker.getInstance().setMultiSelect(true).setSelectLimit(3).startForResult(AffairMapAppraiseActivity.this, 100);
                                    } else {
                                        ToastUtils.toastMsg("请先授权拍照权限");
                                    }

                                }
                            });
                }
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
        // Request code 100 matches both picker launches, and a cancelled pick leaves the current
        // images untouched.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<String> pictures = data.getStringArrayListExtra("images");
            Log.e("pictures", pictures.toString());
            // Replaces the adapter's data, so a second pick does not add to the first one.
            imageAdapter.setNewData(pictures);
        }
    }

    private void bindData() {
        // The tag adapter is created here, after the tag list was filled in initView, so it
        // renders all six tags.
        tagAdapter = new SelectableTagAdapter(this, tags);
        tagLayout.setAdapter(tagAdapter);
        if (detailResp != null) {
            titleView.setText(detailResp.hallName);
            nameView.setText(detailResp.hallLevel);
            cityView.setText(detailResp.hallArea);
            ImageLoader.getInstance().loadImage(detailResp.hallHeadImg, iconView);
            addressView.setText(detailResp.hallAddress);
        }
    }

    /**
     * Set only from the launching intent in onInit; submit reads hallId from it.
     */
    private NearByLobbyDetailResp detailResp;
    /**
     * Kept so onDestroy can cancel an upload still in flight.
     */
    private Disposable commentDisposable;
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void submit() {
        // Without a token provider, or when not logged in, the submission is dropped with no
        // message.
        if (NearByManager.getInstance().getTokenProvider() != null) {
            if (!NearByManager.getInstance().getTokenProvider().isLogin()) {
                return;
            }
        } else {
            return;
        }

        ErrorReportReq req = new ErrorReportReq();
        req.appVersion = AppUtils.getVersionName();
        req.commentContent = contentEdit.getText().toString().trim();
        req.commentOption = tagAdapter.getSelectedNames();
        req.errorImgs = "";
        // Truncates the star rating: 4.5 stars sends 4, and 0.5 sends 0, which the score check
        // below rejects.
        req.commentScore = Float.valueOf(ratingBar.getRating()).intValue();
        req.hallId = detailResp.hallId;
        // Produces a value such as "Android" followed directly by the OS release string, with no
        // space.
        req.systemVersion = "Android" + android.os.Build.VERSION.RELEASE;
        req.phoneType = "android";

        // Checks run in order tags, text, score, and only the first failing one shows a toast.
        if (TextUtils.isEmpty(req.commentOption)) {
            ToastUtils.toastMsg("评价描述不能为空");
            return;
        }
        if (TextUtils.isEmpty(req.commentContent)) {
            ToastUtils.toastMsg("评价内容不能为空");
            return;
        }
        if (req.commentScore < 1) {
            ToastUtils.toastMsg("评价星数不能小于1");
            return;
        }
        // Both callbacks below dismiss the loading indicator, so it never stays up after the
        // request ends.
        showLoading();
        commentDisposable = NearbyRepository.addComment(req).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object bean) throws Exception {
                dismissLoading();
                ToastUtils.toastMsg("上传评价成功");
                // Closing on success returns the user to the previous screen after the toast.
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.toastMsg("上传评价失败，请重试");
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request stops its callbacks from calling dismissLoading or finish
        // on a destroyed activity.
        if (commentDisposable != null && !commentDisposable.isDisposed()) {
            commentDisposable.dispose();
        }
        super.onDestroy();
    }
}
