package com.garneren.business.workspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.garneren.business.workspace.content.HotseatDisplayItem;
import com.garneren.business.workspace.widget.Hotseat;
import com.garneren.lib.base.activity.listener.HotseatClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with a bottom Hotseat whose tabs switch fragments in one content container. A subclass
 * sets its layout, registers its tabs in initDisplayInfo and then calls init. Each tab's fragment
 * is created on first use, tagged with its simple class name, and afterwards only shown or hidden.
 */
public abstract class BaseTabActivity extends AppCompatActivity implements HotseatClickListener {
    private static final String STATE_CURRENT_TYPE = "base_tab_current_type";

    /**
     * The tabs, in hotseat order; filled by initDisplayInfo.
     */
    protected final List<HotseatDisplayItem> mHotseatDisplayInfos = new ArrayList<>();
    protected Hotseat mHotseat;
    private int mCurrentType = -1;

    /**
     * Id of the container the tab fragments are shown in.
     */
    protected abstract int getContentId();

    /**
     * Id of the Hotseat in the layout.
     */
    protected abstract int getHotseatId();

    /**
     * Type of the tab shown first.
     */
    protected abstract int getDefaultTabIndex();

    /**
     * Registers the tabs into mHotseatDisplayInfos; overrides call super first, then add theirs.
     */
    protected void initDisplayInfo() {
        mHotseatDisplayInfos.clear();
    }

    /**
     * Builds the hotseat from the registered tabs and shows the tab that was current before a
     * recreation, otherwise the default tab. Call after setContentView.
     */
    protected void init(Bundle savedInstanceState) {
        initDisplayInfo();
        mHotseat = (Hotseat) findViewById(getHotseatId());
        mHotseat.setDisplayItems(mHotseatDisplayInfos);
        mHotseat.setHotseatClickListener(this);
        int type = getDefaultTabIndex();
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(STATE_CURRENT_TYPE, type);
        }
        switchFragment(type, null, false, false);
    }

    /**
     * Shows the tab of the given type and hides the others. An unknown type does nothing.
     *
     * @param extra         arguments for the fragment when it is created here
     * @param animated      fade between the fragments
     * @param replaceBackto drop an existing fragment of the tab and create it again with extra
     */
    public void switchFragment(int type, Bundle extra, boolean animated, boolean replaceBackto) {
        int index = indexOfType(type);
        if (index < 0) {
            return;
        }
        HotseatDisplayItem item = mHotseatDisplayInfos.get(index);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        for (HotseatDisplayItem other : mHotseatDisplayInfos) {
            if (other != item) {
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(other));
                if (fragment != null && !fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            }
        }
        String tag = fragmentTag(item);
        Fragment target = fragmentManager.findFragmentByTag(tag);
        if (target != null && replaceBackto) {
            transaction.remove(target);
            target = null;
        }
        if (target == null) {
            target = Fragment.instantiate(this, item.className, extra);
            transaction.add(getContentId(), target, tag);
        } else {
            transaction.show(target);
        }
        transaction.commitAllowingStateLoss();
        mCurrentType = type;
        mHotseat.setFocusIndex(index);
    }

    /**
     * A tapped tab switches with a fade.
     */
    @Override
    public void onItemClick(int type) {
        switchFragment(type, null, true, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TYPE, mCurrentType);
    }

    private int indexOfType(int type) {
        for (int i = 0; i < mHotseatDisplayInfos.size(); i++) {
            if (mHotseatDisplayInfos.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    private static String fragmentTag(HotseatDisplayItem item) {
        return item.className.substring(item.className.lastIndexOf('.') + 1);
    }
}
