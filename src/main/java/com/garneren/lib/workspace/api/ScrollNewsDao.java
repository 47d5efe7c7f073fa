package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.ScrollNewsBean;

/**
 * Where the workspace gets the headlines of its scrolling news; blocking, run it off the main
 * thread.
 */
public interface ScrollNewsDao {
    ScrollNewsBean getScrollNews();
}
