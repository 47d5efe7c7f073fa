/*
 * Base of the success pages: subclasses give the title and the message, and initView puts the
 * message on the page and makes the finish button close it. initData is empty, so nothing is
 * loaded.
 */
package com.garneren.business.ewallet.business.base.result;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;

/**
 * A result page: its title, the success message and a button that closes it.
 */
public abstract class BaseResultActivity extends BaseActivity2 {

    /**
     * Also serves as the page title through getTitleText.
     */
    protected abstract String getResultTitle();

    protected abstract String getSuccessMessage();

    @Override
    protected CharSequence getTitleText() {
        return getResultTitle();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.ewallet_result_message)).setText(getSuccessMessage());
        // Only finishes this activity; no result is set for the caller.
        findViewById(R.id.ewallet_result_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
    }
}
