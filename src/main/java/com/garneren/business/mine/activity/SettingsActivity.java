/*
 * Offers sign-out only when a user is signed in. Pressing it signs the user out through
 * UserBaseManager and closes the screen.
 */
package com.garneren.business.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garneren.business.mine.R;
import com.garneren.lib.userbase.user.manager.UserBaseManager;

/**
 * Settings: sign-out for a signed-in user.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_settings);
        findViewById(R.id.mine_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View logout = findViewById(R.id.mine_settings_logout);
        // Visibility is decided once, in onCreate, and nothing here updates it, so a sign-out
        // elsewhere while this screen is open leaves the button shown.
        logout.setVisibility(UserBaseManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exitUser receives this screen as its context, and finish follows so the screen
                // closes right after.
                UserBaseManager.getInstance().exitUser(SettingsActivity.this);
                finish();
            }
        });
    }
}
