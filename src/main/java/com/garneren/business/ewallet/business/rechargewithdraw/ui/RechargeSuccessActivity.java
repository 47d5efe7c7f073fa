/*
 * Shows the outcome of a recharge order passed in the bundle under "queryOrderResp". If that entry
 * is absent, the screen closes at once. Otherwise it picks a success or waiting icon and title
 * from the order status, and fills in the order id, the amount with a "¥" prefix and the payment
 * type. The back key is swallowed, so the commit button is the screen's own way out.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.business.ewallet.common.utils.StringUtils;

public class RechargeSuccessActivity extends BaseActivity2 {
    private ImageView iconView;
    private TextView titleText;
    private TextView numText;
    private TextView typeValueText;
    private TextView numValueText;

    private OrderDetailResult queryOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_recharge_success_activity;
    }

    @Override
    protected void initView() {
        iconView = findViewById(R.id.ewallet_activity_pay_result_success_icon);
        titleText = findViewById(R.id.ewallet_activity_pay_result_success_title);
        numText = findViewById(R.id.ewallet_activity_pay_result_success_num);
        TextView commitBtn = findViewById(R.id.ewallet_activity_pay_result_success_commit_btn);
        typeValueText = findViewById(R.id.ewallet_activity_pay_result_success_type_value_tv);
        numValueText = findViewById(R.id.ewallet_activity_pay_result_success_num_value_tv);

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // A null order means there is nothing to show, so the screen finishes. The return keeps
        // the null-dependent code below from running.
        queryOrder = (OrderDetailResult) bundle.getSerializable("queryOrderResp");
        if (queryOrder == null) {
            closeActivity();
            return;
        }

        // Any status other than "SUCCESS" (case-insensitive), including null, is shown as waiting
        // rather than as failure.
        if (isSuccess()) {
            iconView.setImageResource(R.drawable.ewallet_ic_pay_result_success);
            titleText.setText(R.string.ewallet_pay_success);
        } else {
            iconView.setImageResource(R.drawable.ewallet_wait_bill_status);
            titleText.setText(R.string.ewallet_pay_result_waitting);
        }
        numValueText.setText(queryOrder.orderId);
        numText.setText("¥" + StringUtils.formatAmount(queryOrder.amount, 2));

        // 支付方式
        if (!StringUtils.isEmpty(queryOrder.payTypeName)) {
            typeValueText.setText(queryOrder.payTypeName);
        } else if ("WECHAT".equalsIgnoreCase(queryOrder.payType)) {
            typeValueText.setText(getString(R.string.ewallet_pay_type_wechat));
        } else if ("ALIPAY".equalsIgnoreCase(queryOrder.payType)) {
            typeValueText.setText(getString(R.string.ewallet_pay_type_ali));
        }
    }

    boolean isSuccess() {
        return "SUCCESS".equalsIgnoreCase(queryOrder.status);
    }


    /**
     * Left empty so that back does nothing and the user must leave through the commit button.
     */
    @Override
    public void onBackPressed() {

    }

    private void closeActivity() {
        finish();
    }
}
