package com.garneren.business.push;

import android.text.TextUtils;
import android.util.Log;

import com.garneren.business.push.net.PushApi;
import com.garneren.business.push.session.PushSession;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Push tags of the signed-in user, the unread-message badge, and kick-off by a sign-in elsewhere.
 */
public class PushHelper {

    private static final String TAG = "PushHelper";

    /**
     * Binds the signed-in user's tag (the user id), so messages to the user reach this device.
     */
    public static void bindPushTags() {
        if (UserBaseManager.getInstance().isLoggedIn()) {
            PushSession.setTags(UserBaseManager.getInstance().getUserId());
        }
    }

    public static void clearPushTags() {
        PushSession.setTags("");
    }

    /**
     * Posts "message_show_num_tag" with "message_num_key": the unread count for the bound tags,
     * 0 when none are bound.
     */
    public static void refreshUnreadBadge() {
        String tags = PushSession.getTags();
        if (TextUtils.isEmpty(tags)) {
            postUnreadCount(0);
            return;
        }
        RespV2Transformer<Integer> transformer = RespV2Transformer.newInstance();
        ApiGenerator.createApi(PushApi.class)
                .getUnreadCount(UserBaseManager.getInstance().getToken(), tags)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        postUnreadCount(count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.w(TAG, "unread count: " + throwable);
                    }
                });
    }

    /**
     * The account signed in on another device: this one is signed out.
     */
    public static void handleKickoff() {
        clearPushTags();
        if (UserBaseManager.getInstance().isLoggedIn()) {
            UserBaseManager.getInstance().logout();
            ToastUtils.toastMsg("您的账号已在其他设备登录");
        }
    }

    private static void postUnreadCount(int count) {
        CommonEvent event = new CommonEvent("message_show_num_tag");
        event.put("message_num_key", String.valueOf(count));
        EventBus.getDefault().post(event);
    }
}
