package com.garneren.business.user;


import com.garneren.lib.base.user.User;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.pingan.smt.host.AppTest;

import java.util.Map;

/**
 * A test of the personal account's pages: a signed-in (and, when asked, certified) user.
 */
public abstract class PersonalTest extends AppTest {

    /**
     * Signed in, and certified by the bank (type 1) with this name and ID, on both sides.
     */
    protected void certifiedAs(String mobile, String name, String idCard) {
        signedIn(mobile);
        Map<String, Object> account = backend.users.accounts.get(mobile);
        account.put("userName", name);
        account.put("idCard", idCard);
        account.put("certificationType", "1");
        User user = UserBaseManager.getInstance().getUser();
        user.userName = name;
        user.idCard = idCard;
        user.addCertType("1");
        UserBaseManager.getInstance().updateUser(user);
    }
}
