package com.garneren.lib.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.hybrid.R;
import com.garneren.lib.hybrid.nativeability.WebStrategy;

/**
 * The screen of the web container: a title bar over a {@link NewPascWebFragment} showing the page
 * of the {@link WebStrategy} in the intent under {@link #EXTRA_STRATEGY}, with the abilities of the
 * page config under {@link #EXTRA_PAGE_CONFIG}, if any. Results of screens started from the page go
 * to {@link HybridManager}; the page's waiting callbacks go with the screen.
 */
public class PascWebviewActivity extends FragmentActivity {

    public static final String EXTRA_STRATEGY = "extra_strategy";
    public static final String EXTRA_PAGE_CONFIG = "extra_page_config";

    public NewPascWebFragment mWebviewFragment;

    private WebStrategy strategy;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paschybrid_activity_webview);
        strategy = (WebStrategy) getIntent().getSerializableExtra(EXTRA_STRATEGY);

        findViewById(R.id.paschybrid_title_bar).setVisibility(strategy.nohead == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.paschybrid_title_shadow).setVisibility(strategy.showshadow == 1 ? View.VISIBLE : View.GONE);
        titleView = (TextView) findViewById(R.id.paschybrid_title);
        titleView.setText(strategy.title);
        findViewById(R.id.paschybrid_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            mWebviewFragment = new NewPascWebFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(EXTRA_STRATEGY, strategy);
            arguments.putSerializable(EXTRA_PAGE_CONFIG, getIntent().getSerializableExtra(EXTRA_PAGE_CONFIG));
            mWebviewFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.paschybrid_web_container, mWebviewFragment)
                    .commit();
        } else {
            // After recreation the fragment manager has restored the page.
            mWebviewFragment = (NewPascWebFragment) getSupportFragmentManager().findFragmentById(R.id.paschybrid_web_container);
        }
    }

    /**
     * The page's own title, shown unless the strategy gives a title or asks not to show it.
     */
    void onReceivedTitle(String title) {
        if (TextUtils.isEmpty(strategy.title) && strategy.nourlhead != 1) {
            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        mWebviewFragment.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HybridManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HybridManager.getInstance().removeCallbacks(hashCode());
    }
}
