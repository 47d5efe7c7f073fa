/*
 * Shows a loading view, builds the option list from the user config switches, draws one row per
 * option and enables "next" only while an option is selected. onInit calls updateData before
 * initData, so the button starts disabled while certOptions is still null. Row taps,
 * refreshOptions, updateData and openSelected all work on the selected flags in certOptions. Both
 * title back and system back report an exit to CertEventNotifier before closing.
 */
package com.garneren.business.cert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.cert.R;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.userbase.user.config.UserConfigManager;
import com.garneren.lib.userbase.user.manager.CertEventNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * The certification chooser: the options in certOptions, one of which the user picks before
 * "next" opens its certification page (type 4: operator phone certification). This entry offers
 * the stored face and bank switches; CertChooseInterceptor sends its path to the new chooser
 * while that is on.
 */
@Route(path = "/cert/auth/act")
public class IChooseCertificationActivity extends BaseStatusBarActivity {

    /**
     * One certification kind on offer.
     */
    public static class CertOption {
        /**
         * openSelected compares this with 4.
         */
        public int type;
        public int iconRes;
        public String title;
        public String desc;
        /**
         * After a row tap, exactly one option has this set.
         */
        public boolean selected;
        /**
         * option() always sets this to true.
         */
        public boolean enabled;
    }

    /**
     * Null until initData runs.
     */
    protected List<CertOption> certOptions;

    private LinearLayout optionsLayout;
    private View optionsLoading;
    private TextView nextButton;

    @Override
    protected int layoutResId() {
        return R.layout.cert_activity_choose_certification;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        CommonTitleView titleView = findViewById(R.id.cert_choose_title);
        titleView.setOnLeftClickListener(v -> onBackPressed());
        optionsLayout = findViewById(R.id.cert_choose_options);
        optionsLoading = findViewById(R.id.cert_choose_loading);
        nextButton = findViewById(R.id.cert_choose_next);
        nextButton.setOnClickListener(v -> openSelected());
        setOptionsLoading(true);
        updateData();
        initData();
    }

    /**
     * Fills certOptions, then shows them.
     */
    protected void initData() {
        // A new list on each call, so every option starts unselected.
        certOptions = new ArrayList<>();
        if (UserConfigManager.getInstance().isFaceCertOpen()) {
            certOptions.add(option(11, R.drawable.cert_ic_face_verify, R.string.user_scan_face_cert, R.string.user_face_cert_desc));
        }
        if (UserConfigManager.getInstance().isBankCertOpen()) {
            certOptions.add(option(1, R.drawable.cert_ic_bank_verify, R.string.user_bank_cert, R.string.user_bank_cert_desc));
        }
        setOptionsLoading(false);
        refreshOptions();
        updateData();
    }

    /**
     * Resolves the title and description string ids to text once, when the option is made.
     */
    private CertOption option(int type, int iconRes, int title, int desc) {
        CertOption option = new CertOption();
        option.type = type;
        option.iconRes = iconRes;
        option.title = getString(title);
        option.desc = getString(desc);
        option.enabled = true;
        return option;
    }

    protected void setOptionsLoading(boolean loading) {
        optionsLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        optionsLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows one row per option; tapping an enabled row selects it alone.
     */
    protected void refreshOptions() {
        // Clears the old rows first; without this, each redraw would add a second set of rows.
        optionsLayout.removeAllViews();
        for (final CertOption option : certOptions) {
            // Inflated with attachToRoot false so the row takes the list's layout params; it is
            // added at the end of the loop.
            View row = LayoutInflater.from(this).inflate(R.layout.cert_item_choose_option, optionsLayout, false);
            ((ImageView) row.findViewById(R.id.cert_option_icon)).setImageResource(option.iconRes);
            ((TextView) row.findViewById(R.id.cert_option_title)).setText(option.title);
            ((TextView) row.findViewById(R.id.cert_option_desc)).setText(option.desc);
            row.setSelected(option.selected);
            row.setEnabled(option.enabled);
            // Selects this option and clears all the others, then rebuilds the rows and the
            // button. For example, tapping the second of two options leaves the flags as false,
            // true.
            row.setOnClickListener(v -> {
                for (CertOption other : certOptions) {
                    other.selected = other == option;
                }
                refreshOptions();
                updateData();
            });
            optionsLayout.addView(row);
        }
    }

    /**
     * "Next" is on once an option is selected.
     */
    protected void updateData() {
        boolean any = false;
        if (certOptions != null) {
            for (CertOption option : certOptions) {
                // OR-ing the flags leaves any true if at least one option is selected.
                any |= option.selected;
            }
        }
        nextButton.setEnabled(any);
        // Dims the disabled button to 30% opacity.
        nextButton.setAlpha(any ? 1.0f : 0.3f);
    }

    private void openSelected() {
        // Acts on every selected option; row taps keep that to one.
        for (CertOption option : certOptions) {
            if (!option.selected) {
                continue;
            }
            if (option.type == 4) {
                Intent intent = new Intent(this, OperatorAuthActivity.class);
                // Tells the operator page that it was opened from this chooser.
                intent.putExtra(OperatorAuthActivity.EXTRA_FROM_ICHOOSE, true);
                startActivity(intent);
            } else {
                showToast(getString(R.string.cert_option_unavailable));
            }
        }
    }

    private void showToast(String msg) {
        com.garneren.lib.base.util.ToastUtils.toastMsg(msg);
    }

    @Override
    public void onBackPressed() {
        // Sends the exit event before super closes the page.
        CertEventNotifier.notifyCertExit(0);
        super.onBackPressed();
    }
}
