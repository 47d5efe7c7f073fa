/*
 * Requests one workspace configuration entry from the config service and turns the first returned
 * entry into the workspace-library bean. The request carries the app version name and one config
 * item with the caller's id and version. It also carries a test flag of "0", a null app id, and
 * the user's name and phone number when the user manager holds a user. The method returns null
 * when the service sends back no entries.
 */
package com.garneren.business.workspace.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.business.workspace.api.ConfigApi;
import com.garneren.business.workspace.api.ConfigApiResult;
import com.garneren.business.workspace.api.ConfigBean;
import com.garneren.business.workspace.api.ConfigItem;
import com.garneren.business.workspace.api.ConfigParam;
import com.garneren.business.workspace.api.UserInfo;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.user.User;
import com.garneren.lib.base.user.UserManager;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.workspace.api.ConfigDao;
import com.garneren.lib.workspace.api.WorkspaceConfigParam;
import com.garneren.lib.workspace.bean.WorkspaceConfigBean;
import com.garneren.lib.workspace.util.CallUtils;

import java.util.ArrayList;
import java.util.List;

public class TConfigDaoImpl implements ConfigDao {
    private final Context context;


    public TConfigDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public WorkspaceConfigBean getConfig(WorkspaceConfigParam workspaceConfigParam) {
        WorkspaceConfigBean configBean = null;

        String configId = workspaceConfigParam.getConfigId();
        String configVersion = workspaceConfigParam.getConfigVersion();
        // TextUtils.isEmpty covers both null and "", so a caller with no known version asks with
        // "0.0".
        if (TextUtils.isEmpty(configVersion)) {
            configVersion = "0.0";
        }
        String testFlag = workspaceConfigParam.getTestFlag();
        String url = workspaceConfigParam.getUrl();
        String appVersion = AppUtils.getVersionName();

        ConfigParam configParam = new ConfigParam();
        configParam.setAppVersion(appVersion);

        List<ConfigItem> configItems = new ArrayList<>();
        ConfigItem item = new ConfigItem();
        item.setConfigId(configId);
        item.setConfigVersion(configVersion);
        configItems.add(item);
        configParam.setConfigItems(configItems);

        configParam.setTestFlag("0");


        configParam.setAppId(null);


        UserInfo userInfo = new UserInfo(); // 用户信息
        UserManager user = AppProxy.getInstance().getUserManager();
        // The manager and its user may each be null, and in either case an empty UserInfo is still
        // attached, so the request always carries a user object.
        if (user != null) {
            User aSafeUser = user.getUser();
            if (aSafeUser != null) {
                String userName = aSafeUser.getUserName();
                userInfo.setPhoneNumber(aSafeUser.getMobileNo());
                userInfo.setUserName(userName);
            }
        }
        configParam.setUserInfo(userInfo);

        ConfigApiResult configApiResult = CallUtils.execute(ApiGenerator.createApi(ConfigApi.class).getConfigSync(configParam));
        List<ConfigBean> configBeans = configApiResult.getList();
        if (configBeans != null && configBeans.size() > 0) {
            // Only the first entry is used: if the service returns three, the other two are
            // dropped and the result list holds exactly one item.
            ConfigBean localConfigBean = configBeans.get(0);
            configBean = new WorkspaceConfigBean();
            configBean.list = new ArrayList<>();
            // Written fully qualified because the api package's ConfigItem is imported under the
            // same simple name. This one is the workspace-library type that the bean's list holds.
            com.garneren.lib.workspace.bean.ConfigItem localConfigItem = new com.garneren.lib.workspace.bean.ConfigItem();
            localConfigItem.configVersion = localConfigBean.getConfigVersion();
            localConfigItem.chineseName = localConfigBean.getChineseName();
            localConfigItem.appVersion = localConfigBean.getAppVersion();
            localConfigItem.configId = localConfigBean.getConfigId();
            localConfigItem.configContent = localConfigBean.getConfigContent();
            configBean.list.add(localConfigItem);
        }


        return configBean;
    }
}
