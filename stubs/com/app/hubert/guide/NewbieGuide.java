/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, huburt-Hu/NewbieGuide), which is published on
 * JitPack only, not on Maven Central. It holds the members the app uses and does the same work:
 * pages of a dimmed overlay with highlighted spots and guide layouts placed beside them, shown
 * once per label.
 */
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

/**
 * Entry point:
 * <pre>
 *     NewbieGuide.with(fragment).setLabel("home").addGuidePage(page).show();
 * </pre>
 */
public class NewbieGuide {

    /**
     * A guide over the fragment's activity, removed when the fragment's view is destroyed.
     */
    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
