/*
 * Shows the signed-in user's nickname and phone number in one text view. The view is filled once,
 * when the screen is created, from the user held by UserBaseManager; the back button just finishes
 * the screen.
 */
package com.garneren.business.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.mine.R;
import com.garneren.lib.base.user.User;
import com.garneren.lib.userbase.user.manager.UserBaseManager;

/**
 * The signed-in user's profile: nickname and phone number.
 */
@Route(path = "/mine/profile/main")
public class MeProfileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_profile);
        findViewById(R.id.mine_profile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both values are formatted into the one profile string, and a missing nickname or number
        // becomes an empty string rather than the text null.
        User user = UserBaseManager.getInstance().getUser();
        ((TextView) findViewById(R.id.mine_profile_info)).setText(getString(R.string.mine_profile_info,
                user.getNickName() == null ? "" : user.getNickName(),
                user.getMobileNo() == null ? "" : user.getMobileNo()));
    }
}
