/*
 * Shows the newest message's send time and text in the message center. onInit registers the screen
 * with EventBus and then fetches the user's messages. The first message, the newest, is posted as
 * a MessageEvent. This screen's own subscriber receives that event on the main thread and draws
 * it, just as it does for events posted elsewhere. onDestroy unregisters the screen and disposes
 * the request.
 */
package com.garneren.business.push.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.push.event.MessageEvent;
import com.garneren.business.push.net.MessageApi;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.business.push.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The message center: the row of the user's message box shows its newest message and when it came.
 * The newest message is loaded on opening and arrives as a MessageEvent, as a new one does.
 */
public class MessageNewCenterActivity extends BaseActivity {

    private static final String TAG = "MessageNewCenter";

    private TextView timeView;
    private TextView latestView;
    private Disposable disposable;

    @Override
    protected int layoutResId() {
        return R.layout.push_activity_message_center;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        timeView = findViewById(R.id.push_message_time);
        latestView = findViewById(R.id.push_message_latest);
        findViewById(R.id.push_message_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registering before loadLatest makes sure the screen is already subscribed when its own
        // posted event arrives.
        EventBus.getDefault().register(this);
        loadLatest();
    }

    private void loadLatest() {
        RespV2Transformer<List<MessageApi.Message>> transformer = RespV2Transformer.newInstance();
        disposable = ApiGenerator.createApi(MessageApi.class)
                .getMessages(UserBaseManager.getInstance().getToken())
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    // An empty list posts nothing, so the row keeps its layout text.
                    if (messages.isEmpty()) {
                        return;
                    }
                    MessageApi.Message latest = messages.get(0);
                    MessageEvent event = new MessageEvent();
                    event.messageTitle = latest.title;
                    event.lastedMessage = latest.content;
                    event.updateTime = latest.sendTime;
                    // The event goes to every EventBus subscriber of MessageEvent, not only to
                    // this screen.
                    EventBus.getDefault().post(event);
                }, e -> Log.w(TAG, "messages: " + e));
    }

    /**
     * Shows the message's time and text in the message box row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgUpdateTimeTextEvent(MessageEvent messageEvent) {
        // updateTime is in epoch milliseconds and is shown as month-day hour:minute in the
        // device's time zone. For example, 90000000 ms shows as 01-02 01:00 in UTC.
        timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(messageEvent.updateTime)));
        latestView.setText(messageEvent.lastedMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the views of a destroyed screen, and disposing
        // drops any pending response.
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
