/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, huburt-Hu/NewbieGuide), which is published on
 * JitPack only, not on Maven Central. It holds the members the app uses and does the same work:
 * pages of a dimmed overlay with highlighted spots and guide layouts placed beside them, shown
 * once per label.
 */
package com.app.hubert.guide.core;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a guide's pages and options; {@link #show()} starts it.
 */
public class Builder {

    final Fragment fragment;
    String label;
    boolean alwaysShow;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Key under which the guide is remembered as shown; required.
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Pages show in the order they are added; a tap anywhere moves to the next one.
     */
    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    /**
     * true shows the guide on every call; false (the default) only while its label has not been
     * shown yet.
     */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Controller show() {
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
