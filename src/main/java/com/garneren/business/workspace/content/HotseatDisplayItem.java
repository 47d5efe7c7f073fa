package com.garneren.business.workspace.content;

/**
 * One tab of the bottom hotseat and the fragment it shows. The tab's type is the number that
 * switchFragment and the hotseat's click listener use for it.
 */
public class HotseatDisplayItem {
    /**
     * Name of the tab, e.g. "home_tab".
     */
    public final String classId;
    /**
     * How the content of the tab is opened; 3 for a fragment in the activity's content area, the
     * only kind the tab activities register.
     */
    public final int openType;
    /**
     * Fully qualified class name of the tab's fragment.
     */
    public final String className;
    public final int titleRes;
    public final int iconNormalRes;
    public final int iconFocusRes;
    public final int textColorNormalRes;
    public final int textColorFocusRes;
    /**
     * Addresses of remote icons for the tab; null when it has only the local ones.
     */
    public final String iconNormalUrl;
    public final String iconFocusUrl;
    public final int type;

    public HotseatDisplayItem(String classId, int openType, String className, int titleRes,
                              int iconNormalRes, int iconFocusRes, int textColorNormalRes, int textColorFocusRes,
                              String iconNormalUrl, String iconFocusUrl, int type) {
        this.classId = classId;
        this.openType = openType;
        this.className = className;
        this.titleRes = titleRes;
        this.iconNormalRes = iconNormalRes;
        this.iconFocusRes = iconFocusRes;
        this.textColorNormalRes = textColorNormalRes;
        this.textColorFocusRes = textColorFocusRes;
        this.iconNormalUrl = iconNormalUrl;
        this.iconFocusUrl = iconFocusUrl;
        this.type = type;
    }
}
