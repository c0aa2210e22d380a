// Stand-in for Baidu Push's receiver base (com.baidu.android.pushservice.PushMessageReceiver; the Baidu push SDK is
// not on any registry here). A BroadcastReceiver that hands what it receives to the app's callbacks:
// action "com.baidu.android.pushservice.action.MESSAGE" (extras "message_string", "extra_extra_custom_content")
// goes to onMessage; action "com.baidu.android.pushservice.action.RECEIVE" with extra "method" = "method_bind"
// (extras "error_msg" int, "app_id", "user_id", "channel_id", "request_id") goes to onBind and with
// "method_unbind" (extras "error_msg", "request_id") to onUnbind. No push service is started by this stand-in.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message_string"),
                    intent.getStringExtra("extra_extra_custom_content"));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_msg", 0);
            if ("method_bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
            } else if ("method_unbind".equals(method)) {
                onUnbind(context, errorCode, intent.getStringExtra("request_id"));
            }
        }
    }
}
