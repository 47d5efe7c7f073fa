package com.garneren.business.user.net;

import com.garneren.business.user.net.pamars.AccountCancelParams;
import com.garneren.business.user.net.pamars.MobileParams;
import com.garneren.business.user.net.pamars.ResetMobileParams;
import com.garneren.business.user.net.pamars.SMSNewParams;
import com.garneren.business.user.net.pamars.VerifyCodeParams;
import com.garneren.business.user.net.response.CancelPaymentResp;
import com.garneren.business.user.net.response.CredentialResp;
import com.garneren.business.user.net.response.MobileCheckResp;
import com.garneren.business.user.net.response.ResetMobileResp;
import com.garneren.business.user.net.response.VerifyCodeResp;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.v;

import retrofit2.b.a_2;
import retrofit2.b.i;
import retrofit2.b.o;

/**
 * Each call returns a v of BaseV2Resp. UserNetwork applies RespV2Transformer to it before handing
 * it to callers.
 */
public interface UserApi {

    /**
     * The two retrieveAccount calls take no token. Every other call takes one, which UserNetwork
     * reads from the user proxy.
     */
    @o("/api/platform/retrieveAccount/sendCheckMessage")
    v<BaseV2Resp<CredentialResp>> sendCheckMessage(@a_2 SMSNewParams newParams);

    @o("/api/platform/retrieveAccount/resetMobile")
    v<BaseV2Resp<ResetMobileResp>> resetMobile(@a_2 ResetMobileParams resetParams);

    /**
     * Both cancel-state builders in UserNetwork use this one path. The params they send decide
     * whether a verification code or a credential goes up.
     */
    @o("/api/platform/accountCancel/updateState")
    v<BaseV2Resp<CancelPaymentResp>> updateAccountCancelState(
            @i("token") String token, @a_2 AccountCancelParams cancelParams);

    @o("/api/platform/user/legalityOfMobile")
    v<BaseV2Resp<MobileCheckResp>> checkLegalityOfMobile(
            @i("token") String token, @a_2 MobileParams mobileParams);

    @o("/api/platform/user/sendVerifyCode")
    v<BaseV2Resp<VerifyCodeResp>> sendVerifyCode(
            @i("token") String token, @a_2 VerifyCodeParams codeParams);

    @o("/api/platform/user/rebindingMobile")
    v<BaseV2Resp<MobileCheckResp>> rebindMobile(
            @i("token") String token, @a_2 MobileParams mobileParams);

    @o("/api/platform//user/verifyMobile")
    v<BaseV2Resp<MobileCheckResp>> verifyMobile(
            @i("token") String token, @a_2 MobileParams mobileParams);

    @o("/api/platform/accountCancel/dudgePaymentAccount")
    v<BaseV2Resp<CancelPaymentResp>> checkPaymentAccount(@i("token") String token);
}
