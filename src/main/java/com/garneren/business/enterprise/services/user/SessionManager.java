/*
 * Singleton for the enterprise login session. The is_login flag and the user name live in legal
 * key-value storage through EnterpriseExtensionsKt, while the full user record is an LUserBean
 * stored with DBFlow. init must run before any database access, since it creates the UserDbContext
 * and starts DBFlow with this module's generated database holder. getUser caches the record in
 * memory, and most accessors read one field from it. logout clears the flag and the cache but
 * leaves the stored record.
 */
package com.garneren.business.enterprise.services.user;

import android.app.ActivityManager;
import android.content.Context;

import com.garneren.business.enterprise.services.extensions.EnterpriseExtensionsKt;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.lib.base.util.CollectionUtils;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.raizlabs.android.dbflow.config.BusinessEnterpriseServicesGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class SessionManager {

    /**
     * In-memory cache of the current user. It is null until the first getUser or setUser and is
     * reset to null by logout.
     */
    private UserInfo user;

    private UserDbContext userDbContext;

    private Context context;


    private SessionManager() {
    }

    public static final SessionManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {

        private static final SessionManager INSTANCE = new SessionManager();
    }


    public SessionManager init(Context context) {
        this.context = context;
        // DBFlow gets this renaming context instead of the plain one, so database files are opened
        // under per-user names.
        userDbContext = new UserDbContext(context);
        FlowManager.init(new FlowConfig.Builder(userDbContext)
                .addDatabaseHolder(BusinessEnterpriseServicesGeneratedDatabaseHolder.class).build());
        return this;
    }

    public LUserBean getLoginUserBean() {
        // Throws ClassCastException if setUser was given a UserInfo that is not an LUserBean.
        return (LUserBean) getUser();
    }


    public UserInfo getUser() {
        // When logged in, the record is loaded once and then served from the cache. An empty table
        // yields a new, unsaved LUserBean that is also cached, so a row saved later is not seen
        // until logout clears the cache.
        if (isLogin()) {
            if (user == null) {
                List<LUserBean> lUserBeanList = SQLite.select().from(LUserBean.class).queryList();
                if (CollectionUtils.isEmpty(lUserBeanList)){
                    user=new LUserBean();
                    return user;
                }
                // Only the first row is used; if the table holds several users, the one the query
                // returns first wins.
                user = lUserBeanList.get(0);
                return user;
            } else {
                return user;
            }
        } else {
            // When logged out, any cached bean is reused and its userId is overwritten with the
            // stored legaluser_name, or with the default when none is stored.
            if (null==user){
                user=new LUserBean();
            }
            String userName = (String) EnterpriseExtensionsKt.getLegalValue("legaluser_name", "");
            user.setUserId(userName);
            return user;
        }
    }

    public String getLegalRepresentative(){
        return getUser().getLegalRepresentative();
    }

    public String getHeadImageUrl(){
        return getUser().getHeadImageUrl();
    }

    public boolean isLogin() {
        // The cast unboxes the stored value, which is false when is_login has never been written.
        return (boolean) EnterpriseExtensionsKt.getLegalValue("is_login", false);
    }

    /**
     * null is ignored. Otherwise the user is cached, saved and its id stored as legaluser_name,
     * which the logged-out branch of getUser reads back. is_login is not changed here.
     */
    public void setUser(UserInfo user) {
        if (user != null) {
             this.user = user;
             this.user.save();
             EnterpriseExtensionsKt.putLegalValue("legaluser_name",this.user.getUserId());
        }
    }

    public String getToken() {
        return getUser().getToken();
    }

    public String getDepartmentName(){
        return getUser().getDepartmentName();
    }

    public String getRoleName(){
        return getUser().getRoleName();
    }

    public String getContactMobile(){
        return getUser().getContactMobile();
    }

    public String getEmail(){
        return getUser().getEmail();
    }

    public String getContactName(){
        return getUser().getContactName();
    }

    public String getLoginName(){
        return getUser().getLoginName();
    }

    public boolean logout(Context context) {
        // isUserAMonkey is true while the Android monkey test tool drives the UI, and logout is
        // refused then.
        if (ActivityManager.isUserAMonkey()) {
            CommonUtils.toastMsg("Monkey testing, cannot log out!");
            return false;
        }
        // Only the flag and the cache are cleared, and the database row stays. For example, after
        // logout and a new login, getUser reads that row again.
        EnterpriseExtensionsKt.putLegalValue("is_login", false);
        user = null;
        return true;
    }

    public String getCertification_level() {
        return getUser().getCertification_level();
    }

    /**
     * Same as logout but drops its boolean, so a refused logout during monkey testing goes
     * unreported.
     */
    public void logoutQuietly(Context context) {
        logout(context);
    }

    public String getEnterpriseName() {
        return getUser().getEnterpriseName();
    }

    public String getUserId() {
        return getUser().getUserId();
    }


    public UserDbContext getUserDbContext() {
        return userDbContext;
    }



}
