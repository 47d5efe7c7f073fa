/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, huburt-Hu/NewbieGuide), which is published on
 * JitPack only, not on Maven Central. It holds the members the app uses and does the same work:
 * pages of a dimmed overlay with highlighted spots and guide layouts placed beside them, shown
 * once per label.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Runs one guide: lays each page over the activity's window in turn and takes the overlay away
 * after the last page, or when the fragment's view is destroyed. The label is recorded as shown
 * (in the "NewbieGuide" preferences) as soon as the guide starts.
 */
public class Controller {

    private static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final Fragment fragment;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> guidePages;
    private final SharedPreferences preferences;
    private FrameLayout parentView;
    private GuideLayout currentLayout;
    private int current;
    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks;

    Controller(Builder builder) {
        fragment = builder.fragment;
        activity = fragment.getActivity();
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        guidePages = builder.guidePages;
        preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Does nothing when there is no page, or when the label was shown before and alwaysShow is
     * false.
     */
    public void show() {
        if (guidePages.isEmpty() || (!alwaysShow && preferences.getBoolean(label, false))) {
            return;
        }
        preferences.edit().putBoolean(label, true).apply();
        parentView = (FrameLayout) activity.getWindow().getDecorView();
        lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                if (f == fragment) {
                    remove();
                }
            }
        };
        fragment.getFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, false);
        current = 0;
        showPage();
    }

    private void showPage() {
        currentLayout = new GuideLayout(activity, guidePages.get(current), this, parentView);
        parentView.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called when the current page is tapped.
     */
    void showNextOrRemove() {
        parentView.removeView(currentLayout);
        current++;
        if (current < guidePages.size()) {
            showPage();
        } else {
            remove();
        }
    }

    /**
     * Takes the guide away, whatever page it is on.
     */
    public void remove() {
        if (currentLayout != null && currentLayout.getParent() != null) {
            parentView.removeView(currentLayout);
        }
        currentLayout = null;
        if (lifecycleCallbacks != null && fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
    }
}
