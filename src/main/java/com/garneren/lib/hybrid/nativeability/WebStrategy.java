package com.garneren.lib.hybrid.nativeability;

import java.io.Serializable;

/**
 * How a web page is opened: its url and the look of the native frame around it. It travels in
 * intents and fragment arguments under "extra_strategy", so it is Serializable.
 */
public class WebStrategy implements Serializable {

    public String url;

    /**
     * Title shown in the title bar. When empty the title bar shows the page's own title.
     */
    public String title;

    /**
     * Status bar mode asked for by the host of the page; 0 keeps the normal status bar.
     */
    public int immerse;

    /**
     * 1: the page is shown without the native title bar.
     */
    public int nohead;

    /**
     * 1: the title bar does not take the page's own title.
     */
    public int nourlhead;

    /**
     * 1: a shadow line is drawn under the title bar.
     */
    public int showshadow;

    public WebStrategy setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebStrategy setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 1 shows the native title bar, 0 hides it (see {@link #nohead}).
     */
    public WebStrategy setToolbarVisible(int visible) {
        this.nohead = visible == 1 ? 0 : 1;
        return this;
    }
}
