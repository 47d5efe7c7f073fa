package com.garneren.lib.userbase.user.cert;

/**
 * Certification entry for the e-card pages; the page choice is CertConfig's.
 */
public class CertAuthManager {

    public static CertAuthManager getInstance() {
        return Holder.INSTANCE;
    }

    private CertAuthManager() {
    }

    public boolean useNewAuthPage() {
        return CertConfig.getInstance().useNewCertPage();
    }

    private static final class Holder {
        private static final CertAuthManager INSTANCE = new CertAuthManager();
    }
}
