/*
 * Binds a card-wallet cell in a Tangram layout to a MyEcardView. Binding stores the view and its
 * context, wires the view's two click callbacks, and then clears and reloads the card list into
 * the view's container. Both clicks first require the user to be logged in and certified, and send
 * the user to the login or certification route otherwise. After that, the card click runs
 * fingerprint authentication and refreshes the card list on success, while the use click runs a
 * face check and opens a web page on success. bindEcardView sets the context and ecardView fields,
 * so it must run before faceCheck, loadEcards or updateData.
 */
package com.pingan.smt.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.garneren.business.businessfingerprint.FingerprintHelper;
import com.garneren.business.businessfingerprint.FingerprintResult;
import com.garneren.business.user.FaceCheckCallback;
import com.garneren.business.user.FaceCheckManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.out.EcardItem;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.userbase.user.cert.CertAuthManager;
import com.garneren.lib.widget.tangram.BaseTangramCell;
import com.pingan.smt.R;
import com.tmall.wireless.tangram.MVHelper;

import java.util.Map;

import org.json.JSONObject;

public class EcardCell extends BaseTangramCell {

    /**
     * Taken from the bound view in bindEcardView; used for fingerprint authentication, opening the
     * web page and showing cards.
     */
    private Context context;
    /**
     * Holds the bound view so the callbacks can show or hide it and updateData can reach its
     * container.
     */
    private MyEcardView ecardView;

    @Override
    public void bindView(View view) {
        // The cast means this cell binds only to MyEcardView instances; any other view type throws
        // ClassCastException.
        bindEcardView((MyEcardView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
    }

    @Override
    public void parseStyle(JSONObject extras) {
        super.parseStyle(extras);
    }


    public void bindEcardView(MyEcardView view) {
        super.bindView(view);
        this.context = view.getContext();

        ecardView = view;
        ecardView.setEcardClickListener(new MyEcardView.OnMyEcardClickListener() {
            @Override
            public void onEcardClick() {

                if (AppProxy.getInstance().getUserManager().isLoggedIn())
                {
                    Log.e("aaaaa","========= 埋点：全部卡证，入口点击");
                    if (AppProxy.getInstance().getUserManager().isCertified()) {
                        // Certified users must pass fingerprint authentication before the card
                        // list is refreshed; any unsuccessful result leaves the list as it is.
                        FingerprintHelper.authenticateLegacy(context, fingerprintResult -> {
                            // 刷新卡夹，同步最新数据
                            if (FingerprintResult.isSuccessful(fingerprintResult)) {
                                EcardManagerImpl.getInstance().refreshEcardList(null, new EcardManagerInter.EcardUpdateCallback() {
                                    @Override
                                    public void onUpdate() {

                                    }
                                });
                            }
                        });
                    } else {
                        // Uncertified users go to one of two certification routes, chosen by the
                        // CertAuthManager setting.
                        if (CertAuthManager.getInstance().useNewAuthPage())
                        {
                            RouteNavigator.navigate("/cert/auth/act_new");

                        }else {
                            RouteNavigator.navigate("/cert/auth/act");

                        }
                    }
                }else {
                    // A user who is not logged in is sent to login and no card action runs.
                    RouteNavigator.navigate("/login/main/act");
                }
            }

            @Override
            public void onEcardUseClick() {

                if (AppProxy.getInstance().getUserManager().isLoggedIn())
                {
                    if (AppProxy.getInstance().getUserManager().isCertified()) {
                        // Only logged-in, certified users reach the face check; the other cases
                        // route the same way as onEcardClick.
                        faceCheck();
                    } else {
                        if (CertAuthManager.getInstance().useNewAuthPage())
                        {
                            RouteNavigator.navigate("/cert/auth/act_new");

                        }else {
                            RouteNavigator.navigate("/cert/auth/act");

                        }
                    }
                }else {
                    RouteNavigator.navigate("/login/main/act");
                }
            }
        });
        // Runs after the listener is set, on every bind, so each rebind reloads the cards.
        loadEcards();
    }



    public void faceCheck(){
        Log.i(this.getClass().getSimpleName(), "to check face");

        // The face-check parameters come from the card manager's config, which must already be
        // available when this is called.
        FaceCheckManager.getInstance().startFaceCheck(EcardManagerImpl.getInstance().getConfig().getFaceCheckParam(),
                new FaceCheckCallback() {
                    @Override
                    public void onSuccess(Map<String, String> sign) {
                        // The page address depends on the environment: production builds it from
                        // the configured H5 host, and other environments use a fixed test address.
                        // The sign map is not used.
                        String url = null;
                        // 获取测评页面地址
                        if (AppProxy.getInstance().isProductionEnv()) {
                            // 正式环境
                            url = AppProxy.getInstance().getH5Host() + "/app/feature/blockchain/#/";
                        } else {
                            // 非正式环境.即是测试环境
                            url = "http://stg.license-portal.example/license-web/#/";
                        }
                        HybridManager.getInstance().openUrl(context, url);
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showToast(R.string.pasc_ecard_face_check_failed);
                    }

                    @Override
                    public void onCancled() {

                    }
                });
    }

    public void loadEcards() {
        // Calls destroy on the shared card manager singleton before updateData asks the same
        // instance to show cards again.
        EcardManagerImpl.getInstance().destroy();
        updateData();

    }

    public void updateData(){
        // Asks the card manager to render the simple top-view list into the view's container; the
        // callback shows the cell when cards are shown.
        EcardManagerImpl.getInstance().showEcardView(
                context,
                ecardView.containerView,
                EcardManagerInter.ADD_ECARD_VIEW_LIST_TYPE.TYPE_SIMPLE_TOP_VIEW,
                new EcardManagerInter.EcardSelectCallback() {
                    @Override
                    public void onShow() {
                        ecardView.showView();
                    }

                    @Override
                    public void onError(int errorcode, String msg) {
                        // Both branches hide the view, so every error code, -2 included, has the
                        // same effect.
                        if (errorcode == -2)
                        {
                            ecardView.hideView();
                        }else {
                            ecardView.hideView();

                        }
                    }

                    @Override
                    public boolean accept(EcardItem item) {
                        // Returns false for every item; how the manager acts on that answer is
                        // decided inside showEcardView.
                        return false;
                    }
                });
    }
}
