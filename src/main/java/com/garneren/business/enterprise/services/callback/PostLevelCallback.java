/*
 * Called when LegalUserManager receives the LEGAL_H5_post_level event.
 */
package com.garneren.business.enterprise.services.callback;

public interface PostLevelCallback {

    void onPostLevel();
}
