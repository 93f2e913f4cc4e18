/*
 * Registers an alias and tag set with the JPush SDK through a lazily created shared instance.
 * setAlias resumes push if it was stopped, stores both values, then posts a message to the
 * handler, which calls setAliasAndTags with the stored alias and tags. The callback logs the
 * result and, on code 6002, reposts the message a minute later, so the retry uses whatever values
 * are stored then. clearJpush stops push and clears shown notifications.
 */
package com.branetra.onlybuy.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushTool {

    private static final String TAG = "JPush";
    private static final int MSG_SET_ALIAS = 1001;
    private static JPushTool instance;
    private Context context;
    private String alias;
    private Set tags;

    public JPushTool(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first Context passed; later calls return that instance and ignore their argument.
     */
    public static JPushTool getInstance(Context context) {
        if (instance == null)
            instance = new JPushTool(context);
        return instance;
    }

    /**
     * 设置别名
     * @param alias 别名
     * @param tags 标签
     */
    public void setAlias(String alias, Set tags) {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        this.alias = alias;
        this.tags = tags;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
    }

    public void clearJpush(){
    JPushInterface.stopPush(context);
    JPushInterface.clearAllNotifications(context);
}

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success      info:" + "alias-" + alias + ";tags-" + tags;
                    Log.e(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e(TAG, logs);
                    // handleMessage does not read the alias passed as msg.obj and uses the stored
                    // field instead; 1000 * 60 ms is 60 s.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates this object.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(context, alias, tags,mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

}
