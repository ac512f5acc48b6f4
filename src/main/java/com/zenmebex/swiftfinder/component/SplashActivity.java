/*
 * Startup screen that starts a background reachability check of Google's home page, creates the
 * app directories, and handles a deep link that adds a shared object. After a one-second delay it
 * routes to the tutorial, login, main screen or data-loading screen and finishes itself. The
 * reachability result is written to a preference from OkHttp's callback, independently of the
 * routing.
 */
package com.zenmebex.swiftfinder.component;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.tutorials.TutorialActivity;
import com.zenmebex.swiftfinder.component.vip.LoadingImportantDataActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds before routing away from the splash.
     */
    private static final int SPLASH_DISPLAY_LENGTH = 1000;
    public static final String ONGOING_NOTIFICATION_TAG = "ongoing_notification_tag";
    public static final int ONGOING_NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_REQUEST_CODE = 100 + 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean hideScreen() {
        return true;
    }

    @Override
    protected void initView() {
        checkGoogleAccessibility();
        // Directories are created before routing so later screens can assume they exist.
        File appDir = new File(StorageUtil.getAppDirPath(this));
        appDir.mkdirs();
        StorageUtil.initDirs(this);
        // The tutorial flag defaults to true, so a first launch shows the tutorial. After that,
        // anonymous users go to login. In the safety-abroad app, VIP users go to main and others
        // to the loading screen; every other app goes straight to main. finish keeps the splash
        // out of the back stack.
        new Handler().postDelayed(() -> {
            if (PreferenceHelper.getInstance(SplashActivity.this).getBoolean("new_feature_view",
                    true)) {
                TutorialActivity.open(SplashActivity.this);
            } else if (CommonUtils.isAnonymousUser()) {
                WxLoginActivity.open(SplashActivity.this);
            } else {
                if (CommonUtils.isSafetyAbroadApp()) {
                    if (PeopleHelper.getInstance().isVip()) {
                        MainActivity.open(SplashActivity.this);
                    } else {
                        LoadingImportantDataActivity.open(SplashActivity.this);
                    }
                } else {
                    MainActivity.open(SplashActivity.this);
                }
            }
            finish();
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void initData() {
        addShareObject();
    }

    private void addShareObject() {
        // Only three schemes are handled, and the data string must contain addshareobject;
        // anything else returns without a request.
        String schemeData = getIntent().getScheme();
        if (TextUtils.isEmpty(schemeData)) return;
        if (schemeData.equals("snappwishswiftfinder") || schemeData.equals("swiftfindernetwork") || schemeData.equals("snappwishseek")) {
            String data = getIntent().getDataString();
            if (TextUtils.isEmpty(data) || !data.contains("addshareobject")) return;
            // The id is the text after the last slash. A 10-character id is cut to its first 8, so
            // abcdefgh12 becomes abcdefgh; anything that is not then exactly 8 characters is
            // dropped.
            String operationId = data.substring(data.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(operationId)) return;
            if (operationId.length() == 10) {
                operationId = operationId.substring(0, 8);
            }
            if (operationId.length() != 8) return;

            // The request runs on IO, and doNext runs on the main thread only for a successful
            // response; errors are only printed.
            HttpHelper.getApiService().crossExecute(ReqParamUtil.getCrossExecuteParam(operationId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.success()) {
                            response.doNext();
                        }
                    }, Throwable::printStackTrace);
        }
    }

    private void checkGoogleAccessibility() {
        // Waits at most 5 seconds to connect. Only HTTP 200 stores true; any other status or a
        // network failure stores false. The callback runs off the main thread, so readers may see
        // the previous value until it finishes.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000L, TimeUnit.MILLISECONDS).build();

        client.newCall(new Request.Builder().url("https://www.google.com/").build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                PreferenceHelper.getInstance(SplashActivity.this)
                        .putBoolean("google_accessibility", false);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.code() == 200) {
                    PreferenceHelper.getInstance(SplashActivity.this)
                            .putBoolean("google_accessibility", true);
                } else {
                    PreferenceHelper.getInstance(SplashActivity.this)
                            .putBoolean("google_accessibility", false);
                }
                // Closes the response so its connection is released.
                response.close();
            }
        });
    }
}
