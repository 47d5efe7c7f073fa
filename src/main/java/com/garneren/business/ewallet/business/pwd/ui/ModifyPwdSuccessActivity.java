/*
 * Result screen shown after a payment password is set. It gives BaseResultActivity the pay-success
 * layout plus a Chinese result title and success message.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.base.result.BaseResultActivity;

public class ModifyPwdSuccessActivity extends BaseResultActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_success_result;
    }

    @Override
    protected String getResultTitle() {
        return "密码设置结果";
    }

    @Override
    protected String getSuccessMessage() {
        return "支付密码设置成功";
    }
}
