package com.garneren.business.ecardbag.utils;

import com.garneren.lib.ecardbag.out.EcardManagerImpl;

/**
 * Brings the card bag up to date after a change of the bound cards: the manager fetches the list
 * again and redraws the card view it shows.
 */
public class CardRefresher {

    public static void refresh() {
        EcardManagerImpl.getInstance().refreshEcardList(null, null);
    }

    public static void refreshAfterBind() {
        refresh();
    }

    public static void refreshAfterUnbind() {
        refresh();
    }
}
