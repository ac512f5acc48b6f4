/*
 * Stand-in for the Umeng SDK (com.umeng common, push, share with WeChat), which is not served from
 * Maven Central. Push, share and WeChat sign-in are not rebuilt: the stand-in lets the app run and
 * hands back values of its own making. Written for this project from its call sites.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat sign-in. The WeChat app is not here, so the stand-in plays this device's WeChat account:
 * an openid made once and kept in the app's preferences, with a name made from it. Each
 * authorization gets a fresh access token.
 */
public class UMShareAPI {

    private static final String PREFS = "umeng_socialize_standin";
    private static final String KEY_OPENID = "wx_openid";
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Authorizes and hands the profile (uid, openid, name, accessToken) to onComplete on the main
     * thread, after onStart.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openid = prefs.getString(KEY_OPENID, null);
        if (openid == null) {
            openid = "o" + randomId(27);
            prefs.edit().putString(KEY_OPENID, openid).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("name", "wx_" + openid.substring(openid.length() - 6));
        data.put("accessToken", randomId(32));
        mainHandler.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
    }

    /**
     * Withdraws the authorization; the account (openid) stays.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        mainHandler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
    }

    /**
     * Results of the WeChat app's screens would come back here; there are none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String randomId(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return builder.toString();
    }
}
