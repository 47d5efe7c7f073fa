/*
 * Callback contract: one success carrying a list of AuthChainItem, plus a success/failure pair for
 * a count query.
 */
package com.garneren.business.cert.callback;

import com.garneren.lib.userbase.user.certification.net.bean.AuthChainItem;

import java.util.List;

public interface AuthChainCallback {

    void queryChainSucc(List<AuthChainItem> chain);

    void queryAuthCountSucc();

    void queryAuthCountFail(String code, String msg);
}
