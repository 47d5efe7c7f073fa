/*
 * Builds absolute endpoint URLs for PayService by appending a fixed relative path to ApiConfig's
 * base URL.
 */
package com.garneren.business.ewallet.business.pay.remote;

import com.garneren.business.ewallet.business.common.ApiConfig;

public class PayUrls {

    /**
     * The base URL is read on each call, so a changed base applies to the next request; the paths
     * carry no leading slash, so the base must end with '/' for the join to form a proper path.
     */
    public static String queryPayTypeListUrl() {
        return ApiConfig.getBaseUrl() + "api/queryPayTypeList";
    }

    public static String confirmPaymentOrderUrl() {
        return ApiConfig.getBaseUrl() + "api/confirmPaymentOrder";
    }

    public static String getPayContextUrl() {
        return ApiConfig.getBaseUrl() + "api/getPayContext";
    }

    public static String createPaymentOrderUrl() {
        return ApiConfig.getBaseUrl() + "api/createPaymentOrder";
    }

    public static String queryOrderDetailUrl() {
        return ApiConfig.getBaseUrl() + "api/queryOrderDtl";
    }

    public static String payListUrl() {
        return ApiConfig.getBaseUrl() + "api/pay_list";
    }

    public static String applySignUrl() {
        return ApiConfig.getBaseUrl() + "api/papay/applySign";
    }

    public static String queryContractStatusUrl() {
        return ApiConfig.getBaseUrl() + "api/papay/queryContractStatus";
    }
}
