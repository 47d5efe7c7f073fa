package com.garneren.lib.base.activity.listener;

/**
 * Told which tab of the bottom hotseat was tapped.
 */
public interface HotseatClickListener {

    /**
     * @param type the tapped tab's type, its index in the hotseat
     */
    void onItemClick(int type);
}
