package com.garneren.lib.userbase.user.cert;

/**
 * Which certification entry the app uses: the new chooser page ("/cert/auth/act_new") or the old
 * one ("/cert/auth/act"). The new page is the default; the app may switch at start-up.
 */
public class CertConfig {

    private boolean useNewCertPage = true;

    public static CertConfig getInstance() {
        return Holder.INSTANCE;
    }

    private CertConfig() {
    }

    public boolean useNewCertPage() {
        return useNewCertPage;
    }

    public void setUseNewCertPage(boolean useNewCertPage) {
        this.useNewCertPage = useNewCertPage;
    }

    private static final class Holder {
        private static final CertConfig INSTANCE = new CertConfig();
    }
}
