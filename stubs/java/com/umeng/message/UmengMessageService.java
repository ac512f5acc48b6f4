/*
 * Stand-in for the Umeng SDK (com.umeng common, push, share with WeChat), which is not served from
 * Maven Central. Push, share and WeChat sign-in are not rebuilt: the stand-in lets the app run and
 * hands back values of its own making. Written for this project from its call sites.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push messages on a worker thread: every intent started on the service goes to
 * onMessage (the message JSON is its "body" extra).
 */
public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
