/*
 * Declares the enterprise account calls as a Retrofit interface. Each method is a POST to the full
 * address in its url argument, sends the signParam entries as headers, and parses the reply into
 * BaseV2Resp with the payload type shown in the Single. Calls with a @Body send one request object
 * from the a package through the converter of the Retrofit instance. The returned Single sends
 * nothing until it is subscribed, and each new subscription sends the request again.
 */
package com.garneren.business.enterprise.services.net;

import com.garneren.business.enterprise.services.net.a.ChangeContactRequest;
import com.garneren.business.enterprise.services.net.a.ChangePasswordRequest;
import com.garneren.business.enterprise.services.net.a.CertificationRequest;
import com.garneren.business.enterprise.services.net.a.ContactMobileRequest;
import com.garneren.business.enterprise.services.net.a.EnterpriseBindRequest;
import com.garneren.business.enterprise.services.net.a.EnterpriseCheckRequest;
import com.garneren.business.enterprise.services.net.a.EnterpriseMobileRequest;
import com.garneren.business.enterprise.services.net.a.EnterpriseNameMobileRequest;
import com.garneren.business.enterprise.services.net.a.EnterpriseRegisterRequest;
import com.garneren.business.enterprise.services.net.a.LoginRequest;
import com.garneren.business.enterprise.services.net.a.NewsQueryRequest;
import com.garneren.business.enterprise.services.net.a.PasswordRequest;
import com.garneren.business.enterprise.services.net.a.ResetPasswordRequest;
import com.garneren.business.enterprise.services.net.a.VerifyCodeRequest;
import com.garneren.business.enterprise.services.net.databean.AuthResultBean;
import com.garneren.business.enterprise.services.net.databean.CaptchaBean;
import com.garneren.business.enterprise.services.net.databean.EmptyDataBean;
import com.garneren.business.enterprise.services.net.databean.EmptyResultBean;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.net.databean.LoginNameBean;
import com.garneren.business.enterprise.services.net.databean.NewsPageBean;
import com.garneren.business.enterprise.services.net.databean.OperateBean;
import com.garneren.business.enterprise.services.net.databean.RegisteredAddressBean;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.business.enterprise.services.net.databean.UpchainBean;
import com.garneren.business.enterprise.services.net.databean.UserInfoBean;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit rejects a null url or a null signParam map with an exception when it builds the
 * request. It resolves a url without a scheme against the base URL of the Retrofit builder.
 */
public interface EnterpriseApi {

  /**
   * With VoidObject as the payload type, nothing beyond the BaseV2Resp wrapper is read from the
   * reply.
   */
  @POST
  Single<BaseV2Resp<VoidObject>> changePassword(@Url String url, @Body ChangePasswordRequest request,
      @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<VoidObject>> changeContactMobile(@Url String url, @Body ChangeContactRequest request,
      @HeaderMap HashMap<String, String> signParam);

  /**
   * Replies with an OperateBean; ChangeContactRequest and ResetPasswordRequest are the request
   * types here that carry an operateCode.
   */
  @POST
  Single<BaseV2Resp<OperateBean>> verifyPassword(@Url String url, @Body PasswordRequest request,
      @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<String>> sendVerifyCode(@Url String url, @Body VerifyCodeRequest request,
      @HeaderMap HashMap<String, String> signParam);

  /**
   * Replies with a LoginNameBean, while checkEnterpriseMobile and submitEnterprise, which also
   * send an enterprise name and mobile number, reply with VoidObject.
   */
  @POST
  Single<BaseV2Resp<LoginNameBean>> bindEnterprise(@Url String url, @Body EnterpriseBindRequest request,
      @HeaderMap HashMap<String, String> signParam);

  /**
   * Sends the same two values as submitEnterprise, but through EnterpriseMobileRequest, whose
   * constructor takes the mobile number first.
   */
  @POST
  Single<BaseV2Resp<VoidObject>> checkEnterpriseMobile(@Url String url, @Body EnterpriseMobileRequest request,
      @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<VoidObject>> submitEnterprise(@Url String url, @Body EnterpriseNameMobileRequest request,
      @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<LUserBean>> login(@Url String url, @Body LoginRequest request,
      @HeaderMap HashMap<String, String> signParam);

  /**
   * Paging values go in the NewsQueryRequest body. getUpchainList below takes no body and returns a
   * plain list.
   */
  @POST
  Single<BaseV2Resp<NewsPageBean>> queryNews(@Url String url, @Body NewsQueryRequest request,
      @HeaderMap HashMap<String, String> signParam);

  /**
   * Returns no payload; among these calls only login yields an LUserBean.
   */
  @POST
  Single<BaseV2Resp<VoidObject>> registerEnterprise(@Url String url, @Body EnterpriseRegisterRequest request,
      @HeaderMap HashMap<String, String> signParam);

  /**
   * checkEnterprise and queryContact both reply with SendCodeBean, one keyed by enterprise name
   * and mobile number, the other by contact mobile alone.
   */
  @POST
  Single<BaseV2Resp<SendCodeBean>> checkEnterprise(@Url String url, @Body EnterpriseCheckRequest request,
                                                         @HeaderMap HashMap<String, String> signParam);


  @POST
  Single<BaseV2Resp<SendCodeBean>> queryContact(@Url String url, @Body ContactMobileRequest request,
                                                    @HeaderMap HashMap<String, String> signParam);


  /**
   * Its payload type is EmptyResultBean rather than the VoidObject used by changePassword;
   * submitCertification uses EmptyDataBean.
   */
  @POST
  Single<BaseV2Resp<EmptyResultBean>> resetPassword(@Url String url, @Body ResetPasswordRequest request,
                                                        @HeaderMap HashMap<String, String> signParam);

  /**
   * 实名制认证
   *
   * @param url         地址
   * @param request     认证需要上传的参数
   */
  @POST
  Single<BaseV2Resp<EmptyDataBean>> submitCertification(@Url String url, @Body CertificationRequest request,
                                                            @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<CaptchaBean>> getGraphicCode(@Url String url,
                                                  @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<UserInfoBean>> getCompanyInfo(@Url String url,
                                                      @HeaderMap HashMap<String, String> signParam);

  /**
   * The version comes back as a plain String payload.
   */
  @POST
  Single<BaseV2Resp<String>> getAppVersion(@Url String url,
                                               @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<List<UpchainBean>>> getUpchainList(@Url String url,
                                              @HeaderMap HashMap<String, String> signParam);

  @POST
  Single<BaseV2Resp<RegisteredAddressBean>> getConfig(@Url String url,
                                              @HeaderMap HashMap<String, String> signParam);

}
