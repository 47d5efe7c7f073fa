/*
 * Shows why a face or Alipay verification failed and how many attempts remain, from the "authtype"
 * and "CERT_FAIL_REMAIN_COUNT" intent extras. Retry closes the screen with no result, while the
 * return button and back both set result code 1 so the caller closes as well.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.enterprise.services.R;
import com.garneren.lib.base.util.DisplayUtils;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;

@Route(path = "/business/enterprise/services/ui/activity/FaceAuthFailActivity")
public class FaceAuthFailActivity extends BaseStatusBarActivity implements View.OnClickListener {
    public TextView tvRetry;
    public TextView tvReturn;
    private int remainCount = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corpor_face_auth__fail_activity);
        tvRetry = findViewById(R.id.user_activity_certifyFail_tvRetry);
        tvRetry.setOnClickListener(this);
        tvReturn = findViewById(R.id.user_activity_certifyFail_tvReturn);
        tvReturn.setOnClickListener(this);
        showFailInfo();
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    private void showFailInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            TextView errorMsgTextView = findViewById(R.id.user_activity_certifyFail_tvErrorMsg);
            TextView authCountTextView = findViewById(R.id.user_activity_certifyFail_tvAuthCount);

            String authtype = intent.getStringExtra("authtype");
            boolean hasCount = intent.hasExtra("CERT_FAIL_REMAIN_COUNT");
            // A missing extra reads as 0 and is handled like an exhausted count, while hasCount
            // keeps track of absence so the count line can be hidden later.
            int count = intent.getIntExtra("CERT_FAIL_REMAIN_COUNT", 0);

            String info;
            // With no attempts left, retry is removed and the return button takes the filled
            // primary style; the message is formatted with 0 even when the count is negative.
            if (count <= 0) {
                tvRetry.setVisibility(View.GONE);
                tvReturn.setTextColor(getResources().getColor(R.color.white_ffffff));
                tvReturn.setBackground(getResources().getDrawable(R.drawable.userbase_button_bg));
                info = String.format(getString(R.string.corporuser_no_auth_count_msg), 0);
            } else {
                info = String.format(getString(R.string.corporuser_auth_count_msg), count);
            }

            SpannableString spannableCount = new SpannableString(info);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pasc_primary));
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
                    DisplayUtils.sp2px(17));
            // The span offsets are fixed: character 4 gets the primary color at 17sp, and 0–4 and
            // 5–end stay gray, whatever the digit count. A formatted string shorter than 5
            // characters makes setSpan throw.
            spannableCount.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableCount.setSpan(absoluteSizeSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                    getResources().getColor(R.color.gray_999999));
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(
                    getResources().getColor(R.color.gray_999999));
            spannableCount.setSpan(colorSpan2, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableCount.setSpan(colorSpan3, 5, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            authCountTextView.setText(spannableCount);

            if (!hasCount) {
                // INVISIBLE keeps the line's space in the layout, unlike GONE.
                authCountTextView.setVisibility(View.INVISIBLE);
            }

            // Any other authtype leaves the message text from the layout.
            if ("zfbauth".equals(authtype)) {
                errorMsgTextView.setText("认证未通过，请确保信息填写正确");
            } else if ("faceauth".equals(authtype)) {
                errorMsgTextView.setText("对比未通过，请确保为本人操作");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_activity_certifyFail_tvRetry) {
            // Finishing without setResult returns RESULT_CANCELED, which FaceAuthActivity ignores,
            // so the caller stays open for another try.
            finish();
        } else if (id == R.id.user_activity_certifyFail_tvReturn) {
            returnWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        returnWithResult();
    }

    private void returnWithResult() {
        Intent intent = new Intent();
        // Code 1 is the value FaceAuthActivity checks to close itself; the intent carries no data.
        setResult(1, intent);
        finish();
    }
}
