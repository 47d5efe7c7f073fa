/*
 * Fetches the certification switch configuration, writes the operator-phone and Alipay-face flags
 * into the saved user info, then builds this chooser's option list from the saved flags and hands
 * it to the parent screen. Control runs from initData through the request's success path
 * (showCertList, then OnSuccess, then setData) or its error path (straight to setData using flags
 * already saved). The inherited certOptions list and the UserConfigManager singleton are the
 * shared state; setData only reads flags back through the manager, so they must be saved first.
 * The request's subscription lives in disposables and is cleared in onDestroy.
 */
package com.garneren.business.cert.activity;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.cert.R;
import com.garneren.business.cert.operatorauth.AuthSwitchConfigApi;
import com.garneren.business.cert.operatorauth.CertListBean;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.userbase.user.config.UserConfigManager;
import com.garneren.lib.userbase.user.config.model.UserInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

@Route(path = "/cert/auth/act_new")
public class IChooseCertificationNewActivity extends IChooseCertificationActivity {
    /**
     * Holds the configuration request's subscription so onDestroy can dispose it and the callbacks
     * no longer run against a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void initData() {
        showLoading();
        // A new list on each load, because setData only appends and never clears.
        certOptions = new ArrayList<>();
        disposables.add(
                AuthSwitchConfigApi.queryAuthSwitchConfig().subscribe(new Consumer() {
                      @SuppressLint("LongLogTag")
                      @Override
                      public void accept(Object bean) throws Exception {
                          CertListBean certListBean = (CertListBean) bean;
                          showCertList(certListBean);
                      }

                      @SuppressLint("LongLogTag")
                      public void showCertList(CertListBean bean) {
                    Log.d("renzheng", "CertListBean ==111=== "+ bean.getAuthSwitchList().size());
                    dismissLoading();
                    OnSuccess(bean);
                      }
                  },
                        new BaseRespThrowableObserver() {
                            @SuppressLint("LongLogTag")
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                dismissLoading();
                                setData();
                                Log.d("renzheng",errorMsg);
                            }

                        }
                )
        );
    }
  @SuppressLint("LongLogTag")
  public void OnSuccess(CertListBean bean) {
    // The user info object is edited in place and saved below; only the two flags handled in the
    // loop change, and bankCertOpen and faceCertOpen keep their saved values.
    UserInfo userInfo = UserConfigManager.getInstance().getUserInfo();
    for (CertListBean.AuthSwitchListBean authSwitchListBean : bean.getAuthSwitchList()) {
      // Only the service names operatorPhone and alipayFace are read and other entries are
      // ignored; an open value of "1" sets the flag and any other value clears it. For example,
      // entries {operatorPhone, "1"} and {alipayFace, "0"} give operatorCertOpen true and
      // alipayFaceCertOpen false. If a name repeats, the last entry wins.
      if (authSwitchListBean.getServiceName().equals("operatorPhone")) {
        if (authSwitchListBean.getOpen().equals("1")) {
          userInfo.operatorCertOpen = true;
        } else {
          userInfo.operatorCertOpen = false;
        }
      }else if (authSwitchListBean.getServiceName().equals("alipayFace")) {
        if (authSwitchListBean.getOpen().equals("1")) {
          userInfo.alipayFaceCertOpen = true;
        } else {
          userInfo.alipayFaceCertOpen = false;
        }
      }
    }

    Log.d("renzheng","OnSuccess ===222==="+  String.valueOf( userInfo.alipayFaceCertOpen) + String.valueOf( userInfo.bankCertOpen)+ String.valueOf( userInfo.faceCertOpen)+ String.valueOf( userInfo.operatorCertOpen));
    // Must come before setData, which reads the flags through the manager's getters rather than
    // from this local object.
    UserConfigManager.getInstance().saveUserInfo(userInfo);
    Log.d("renzheng","OnSuccess ===333==="+ String.valueOf( UserConfigManager.getInstance().isAlipayFaceCertOpen()) + String.valueOf( UserConfigManager.getInstance().isBankCertOpen())+ String.valueOf( UserConfigManager.getInstance().isFaceCertOpen())+ String.valueOf( UserConfigManager.getInstance().isOperatorCertOpen()));
    setData();

  }
  @SuppressLint("LongLogTag")
  public void setData() {
    // One face option stands for both the face flag and the Alipay-face flag, so it appears if
    // either is open and never twice.
    if (UserConfigManager.getInstance().isFaceCertOpen() || UserConfigManager.getInstance().isAlipayFaceCertOpen()) {
      CertOption option = new CertOption();
      option.type = 11;
      option.iconRes = R.drawable.cert_ic_face_verify;
      option.title = getResources().getString(R.string.user_scan_face_cert);
      option.desc = getResources().getString(R.string.user_face_cert_desc);
      option.selected = false;
      option.enabled = true;
      certOptions.add(option);
    }

    // 银行卡认证
    if (UserConfigManager.getInstance().isBankCertOpen()) {
      // 认证选项
      CertOption option = new CertOption();
      option.type = Integer.valueOf("1");
      option.iconRes = R.drawable.cert_ic_bank_verify;
      option.title = getResources().getString(R.string.user_bank_cert);
      option.desc = getResources().getString(R.string.user_bank_cert_desc);
      option.selected = false;
      option.enabled = true;
      certOptions.add(option);
    }

    // 运营商认证
    if (UserConfigManager.getInstance().isOperatorCertOpen()) {
      CertOption option = new CertOption();
      option.type = Integer.valueOf("4");
      option.iconRes = R.drawable.cert_ic_opertor_verift;
      option.title = "运营商手机号认证";
      option.desc = "过运营商手机号实名信息进行认证";
      option.selected = false;
      option.enabled = true;
      certOptions.add(option);
    }
    Log.d("renzheng","OnSuccess ===444==="+ String.valueOf( certOptions.size()) );
    // Only after all options are appended does this end the loading state, then call the parent's
    // refreshOptions and updateData in that order.
    setOptionsLoading(false);
    refreshOptions();
    updateData();
  }


  @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription but keeps the container usable.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

}
