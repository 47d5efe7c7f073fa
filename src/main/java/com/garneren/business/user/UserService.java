package com.garneren.business.user;

/**
 * The user module's entry for other modules, under the names they use: sign-in, certification and
 * face check are those of {@link UserManager}.
 */
public class UserService {

    private static final UserService INSTANCE = new UserService();

    private UserService() {
    }

    public static UserService getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    public boolean hasCertified() {
        return UserManager.getInstance().isCertified();
    }

    public String getUserProperty(String key) {
        return UserManager.getInstance().getUserProperty(key);
    }

    public void startLogin(LoginListener listener) {
        UserManager.getInstance().toLogin(listener);
    }

    public void startCertification(int certType, CertificationListener listener) {
        UserManager.getInstance().toCertification(certType, listener);
    }

    public void startFaceCheck(String appId, FaceCheckListener listener) {
        UserManager.getInstance().checkFace(appId, listener);
    }
}
