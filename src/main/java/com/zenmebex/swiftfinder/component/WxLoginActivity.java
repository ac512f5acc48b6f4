/*
 * Login screen that signs the user in through WeChat (via the UMeng social API), Facebook or email
 * (via FirebaseUI), with every path ending in reqTokenLogin. Each path first stores a provider
 * token in the user profile held by DataModel and writes a numeric "login_origin" preference: 1
 * for WeChat, 2 for email, 3 for Facebook. reqTokenLogin then calls the backend login API. On
 * success it copies the name, icon, avatar and alias into the profile, opens
 * NotificationPermissionActivity and starts the WebSocket connection. The click handlers depend on
 * mShareAPI, mAuth and mCallbackManager, which initData sets, and onActivityResult feeds every
 * result to both the UMeng and Facebook SDKs before it handles the email request code.
 */
package com.zenmebex.swiftfinder.component;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserInfo;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.Constants;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.GoogleAccessibilityChecker;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.helpcenter.FaqWebViewActivity;
import com.zenmebex.swiftfinder.component.helpcenter.GeneralWebViewActivity;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

@com.a.a.a_2(a = "com.zenmebex.safetyabroad", b = WXCallbackActivity.class)
public class WxLoginActivity extends BaseTutorialsActivity {

    /**
     * Intent extra key that initData reads into mDeviceId; open() passes no extras, so the value
     * is null when the screen is started through open().
     */
    private static final String OBJECT_ID = "object_id";
    /**
     * Request code for the FirebaseUI email sign-in intent; onActivityResult runs its own handling
     * only for this code.
     */
    public static final int RC_SIGN_IN = 1111;
    private static final String TAG = "WxLoginActivity";
    @BindView(R.id.btn_wx_login)
    Button btnWxLogin;
    @BindView(R.id.tv_buy_a_device)
    TextView tvBuyDevice;


    @BindView(R.id.tv_terms_of_service)
    TextView tvTermsOfService;

    private FirebaseAuth mAuth;

    private UMShareAPI mShareAPI;
    /**
     * Set when WeChat login starts and never reset, so from then on every onResume hides the
     * loading indicator that umAuthListener.onStart showed before the app switched to WeChat.
     */
    private boolean mWxClick = false;

    /**
     * Created in initData, registered with LoginManager on each Facebook click, fed results in
     * onActivityResult and unregistered in onDestroy.
     */
    private CallbackManager mCallbackManager;
    /**
     * Receives the WeChat flow started by onWxLoginClick; the success path stores a token built
     * from the platform info and hands the map to reqTokenLogin.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Without a network only a toast is shown here, and no loading indicator appears.
            if (NetworkUtil.isNetworkAvailable(WxLoginActivity.this)) {
                showLoading();
            } else {
                showToast(getString(R.string.no_network_connected));
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The token is built from the "uid" and "name" entries of the UMeng result map; if
            // either is absent, a null is passed into buildWechatInfo.
            String wechatAuthToken = CommonUtils.buildWechatInfo(map.get("uid"), map.get("name"));
            UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
            userProfile.setUserAuthToken(wechatAuthToken);
            DataModel.getInstance().getUserHelper().save(userProfile);
            PreferenceHelper.getInstance(WxLoginActivity.this).put("login_origin", 1);
            // The whole UMeng map is passed on, so reqTokenLogin reads "name" and "iconurl" from
            // it; a key that is absent yields null in the saved profile.
            reqTokenLogin(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Both the error and the cancel callbacks hide the indicator shown in onStart.
            hideLoading();
            showToast("failed");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoading();
        }
    };

    /**
     * Facebook login results arrive here through mCallbackManager. On success the loading shown
     * here is hidden when the Firebase sign-in in handleFacebookAccessToken completes.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            showLoading();
            handleFacebookAccessToken(loginResult.getAccessToken());
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {
            showToast(getString(R.string.failed));
        }
    };

    @Override
    protected void initTitle() {
    }

    @Override
    protected boolean hideScreen() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wx_login;
    }

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, WxLoginActivity.class));
    }

    @Override
    protected void initView() {

        String urlPrivacy = AppConfigManager.getInstance().getSwiftFinderLinks().getPrivacyPolicyLink();
        String urlTerms = AppConfigManager.getInstance().getSwiftFinderLinks().getTermsOfServiceLink();
        // The legal text ends with the terms title, a literal "&" and the privacy title, and the
        // first "&" in the whole string marks the boundary between the two link ranges.
        final String termsOfService = getString(R.string.login_terms_of_service) + getString(R.string.you_are_over_13)
                + getString(R.string.and_you_agree) + getString(R.string.tutorials_terms_of_setvice) + "&"
                + getString(R.string.tutorials_privacy_policy);
        final String privacyPolicy = getString(R.string.tutorials_privacy_policy);
        int index = termsOfService.indexOf("&");
        SpannableString spanText = new SpannableString(termsOfService);
        // The underline, click and colour spans all cover the same range, from the first
        // occurrence of the terms title up to the "&". For example, with the title at 40 and "&"
        // at 56, the range is 40 to 55, and the exclusive end leaves the "&" unstyled.
        spanText.setSpan(new UnderlineSpan(), termsOfService.indexOf(getString(R.string.tutorials_terms_of_setvice)), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                FaqWebViewActivity.open(getContext(), getString(R.string.tutorials_terms_of_setvice), urlTerms);
            }
        }, termsOfService.indexOf(getString(R.string.tutorials_terms_of_setvice)), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color6)), termsOfService.indexOf(getString(R.string.tutorials_terms_of_setvice)), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy spans start one past the "&" and run to the end of the string, because the
        // privacy title is the last part of the text.
        spanText.setSpan(new UnderlineSpan(), index + 1, termsOfService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                FaqWebViewActivity.open(getContext(), getString(R.string.privacy_policy), urlPrivacy);
            }
        }, index + 1, termsOfService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color6)), index + 1, termsOfService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermsOfService.setText(spanText);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links would
        // render but not respond.
        tvTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());

        initLoginUI();
    }

    private void initLoginUI() {
        // Remote config decides whether the shop entry is shown.
        if (AppConfigManager.getInstance().isShopEntryOpen()) {
            tvBuyDevice.setVisibility(View.VISIBLE);
        } else {
            tvBuyDevice.setVisibility(View.GONE);
        }
        if (CommonUtils.isSafetyAbroadApp()) {
        } else {
            // Outside the SafetyAbroad variant, the WeChat button is shown only when WeChat is
            // installed; in that variant its layout visibility is left unchanged.
            if (!CommonUtils.isWeChatInstalled(this)) {
                btnWxLogin.setVisibility(View.GONE);
            } else {
                btnWxLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra(OBJECT_ID);
        mShareAPI = UMShareAPI.get(this);
        mAuth = FirebaseAuth.getInstance();
        // The Facebook callback manager must exist before the Facebook button is used and before
        // any result reaches onActivityResult.
        mCallbackManager = CallbackManager.Factory.create();
    }

    @OnClick(R.id.btn_facebook_login)
    public void onFacebookLoginClick() {
        EventTracker.logEvent("account", TAG, "login", "facebook");
        showLoading();

        // The loading indicator covers the accessibility check, and Facebook login starts only
        // when the check reports success.
        GoogleAccessibilityChecker.getInstance().check(this, new GoogleAccessibilityChecker.OnListener() {
            @Override
            public void onSuccess() {
                hideLoading();
                LoginManager.getInstance().registerCallback(mCallbackManager,
                        callback);

                // The result returns through onActivityResult to mCallbackManager and then to
                // callback.
                LoginManager.getInstance().logInWithReadPermissions(WxLoginActivity.this, Arrays.asList("email", "public_profile"));

            }

            @Override
            public void onFailed() {
                hideLoading();
                new AlertDialog.Builder(WxLoginActivity.this).setMessage(R.string.failed_access_facebook).setPositiveButton(R.string.okay, null).show();
            }
        });

    }

    @OnClick(R.id.btn_email_login)
    public void onEmailLoginClick() {
        EventTracker.logEvent("account", TAG, "login", "email");

        // isGooglePlayServicesAvailable returns 0 when Play services are usable, and any other
        // status blocks email login before the check runs.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
            showToast(getString(R.string.can_not_login_with_email));
            return;
        }

        String privacyLink = AppConfigManager.getInstance().getSwiftFinderLinks().getPrivacyPolicyLink();
        String termsLink = AppConfigManager.getInstance().getSwiftFinderLinks().getTermsOfServiceLink();

        showLoading();
        GoogleAccessibilityChecker.getInstance().check(this, new GoogleAccessibilityChecker.OnListener() {
            @Override
            public void onSuccess() {
                hideLoading();

                // FirebaseUI shows the provider picker with the configured ToS and privacy links,
                // and the outcome comes back in onActivityResult under RC_SIGN_IN.
                startActivityForResult(AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setTheme(R.style.MySwitch)
                        .setTosAndPrivacyPolicyUrls(termsLink, privacyLink)
                        .build(), RC_SIGN_IN);
            }

            @Override
            public void onFailed() {
                hideLoading();
                new AlertDialog.Builder(WxLoginActivity.this).setMessage(R.string.failed_access_google).setPositiveButton(R.string.okay, null).show();
            }
        });
    }

    @OnClick(R.id.btn_wx_login)
    public void onWxLoginClick() {
        EventTracker.logEvent("account", TAG, "login", "wechat");
        mWxClick = true;
        // getPlatformInfo drives the umAuthListener callbacks, starting with onStart.
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    @OnClick(R.id.tv_buy_a_device)
    public void onBuyClick() {
        EventTracker.logEvent("click_status", "shop", "login");
        GeneralWebViewActivity.open(this, getString(R.string.shop), Constants.getShopUrl("loginPage"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWxClick) {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops the callback that is registered on each Facebook login attempt.
        LoginManager.getInstance().unregisterCallback(mCallbackManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both SDKs first, whatever the request code, so each can pick up the
        // results of its own login flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The response is read before resultCode is checked; in the failure branch a null
            // response ends the handling with no message.
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    return;
                }
                final WxLoginActivity activity = this;
                // getIdToken(true) forces a fresh token, which replaces the stored auth token
                // before the backend login.
                user.getIdToken(true).addOnCompleteListener((OnCompleteListener<GetTokenResult>) tokenTask -> {
                    if (tokenTask.isSuccessful()) {
                        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                        userProfile.setUserAuthToken(tokenTask.getResult().getToken());
                        DataModel.getInstance().getUserHelper().save(userProfile);

                        // The email map has no "iconurl" key, so reqTokenLogin stores a null icon
                        // url for email users.
                        Map<String, String> map = new HashMap<>(3);
                        map.put("uid", user.getUid());
                        map.put("name", user.getDisplayName());
                        PreferenceHelper.getInstance(activity).put("login_origin", 2);
                        activity.reqTokenLogin(map);
                    } else {
                        activity.showToast("login failed");
                        Logger.e(TAG, "getToken failed " + tokenTask.getException().toString());
                    }
                });
            } else {
                if (response == null) {
                    return;
                }
                // Only error codes 1 and 0 produce a toast; any other error code ends with no
                // message.
                if (response.getError().getErrorCode() == 1) {
                    showToast(getString(R.string.no_network_connected));
                }
                if (response.getError().getErrorCode() == 0) {
                    showToast("unknown error");
                }
            }
        }
    }

    private void handleFacebookAccessToken(AccessToken token) {
        // The Facebook access token is exchanged for a Firebase credential, so Facebook users also
        // end up with a Firebase ID token.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        final WxLoginActivity activity = this;
        // Because the listener is bound to this activity, it is not called once the activity has
        // stopped.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, (OnCompleteListener<AuthResult>) authTask -> {
            if (authTask.isSuccessful()) {
                final FirebaseUser user = activity.mAuth.getCurrentUser();
                if (user == null) {
                    activity.showToast(getString(R.string.failed));
                    return;
                }

                user.getIdToken(true).addOnCompleteListener((OnCompleteListener<GetTokenResult>) tokenTask -> {
                    if (tokenTask.isSuccessful()) {
                        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                        userProfile.setUserAuthToken(tokenTask.getResult().getToken());
                        DataModel.getInstance().getUserHelper().save(userProfile);

                        Map<String, String> map = new HashMap<>(3);
                        // The id of the last linked provider entry is used for the profile picture URL
                        String photo = "";
                        for (UserInfo profile : user.getProviderData()) {
                            photo = profile.getUid();
                        }
                        String urlPhoto = "https://graph.facebook.com/" + photo + "/picture?height=200";
                        map.put("uid", user.getUid());
                        map.put("name", user.getDisplayName());
                        map.put("iconurl", urlPhoto);
                        PreferenceHelper.getInstance(activity).put("login_origin", 3);
                        activity.reqTokenLogin(map);
                    } else {
                        activity.showToast(getString(R.string.failed));
                        Logger.e(TAG, "getToken failed " + tokenTask.getException().toString());
                    }
                });
            } else {
                activity.showToast(getString(R.string.failed));
                Logger.e(TAG, "getToken failed " + authTask.getException().toString());
            }

            // This runs as soon as the sign-in task completes, before the token task finishes;
            // reqTokenLogin shows the indicator again when it starts.
            activity.hideLoading();
        });
    }

    private void reqTokenLogin(Map<String, String> map) {
        showLoading();
        final WxLoginActivity activity = this;
        // The login call is deferred until subscription. The transformer runs it off the main
        // thread and delivers the response on the main thread, so the UI calls below are made
        // there.
        rx.Observable.just("").flatMap(s -> HttpHelper.getApiService().login(ReqParamUtil.getLoginParam()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        // doNext is called before the current account is read below.
                        response.doNext();
                        activity.hideLoading();
                        String uid = map.get("uid");
                        String name = map.get("name");
                        String iconurl = map.get("iconurl");

                        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                        // name and iconurl come straight from the map, so a missing key stores
                        // null.
                        userProfile.setUserName(name);
                        userProfile.setUserIconUrl(iconurl);
                        userProfile.setAvatar(response.getCurrentAccount().getAvatar());
                        userProfile.setAlias(response.getCurrentAccount().getAlias());
                        DataModel.getInstance().getUserHelper().save(userProfile);

                        activity.showPartner();
                        // The WebSocket connect runs on a new thread after the next screen has
                        // been started.
                        rx.Observable.just("").subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                                .subscribe(s -> WebSocketManager.getInstance().connect());
                    } else {
                        activity.showToast(activity.getString(R.string.failed));
                        // A rejected login resets the stored auth token to an empty string, so the
                        // provider token from this attempt is not kept.
                        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                        userProfile.setUserAuthToken("");
                        DataModel.getInstance().getUserHelper().save(userProfile);

                        Logger.e("WxLoginActivity", "login error error msg : " + response.getErrorMsg());
                        // The positive button sends a log email containing the backend error
                        // message; the negative button does nothing.
                        AlertDialogHelper.showConfirmDialog(activity, R.string.notice, R.string.be_error_message_unexpect, new AlertDialogHelper.DialogClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                CommonUtils.sendLogEmail(activity, response.getErrorMsg(), "login");

                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });

                        activity.hideLoading();
                    }
                }, throwable -> {
                    // A network or parse failure clears the token in the same way and offers to
                    // email the throwable text.
                    activity.hideLoading();
                    UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                    userProfile.setUserAuthToken("");
                    DataModel.getInstance().getUserHelper().save(userProfile);

                    Logger.e("WxLoginActivity", "login throwable " + throwable.toString());
                    AlertDialogHelper.showConfirmDialog(activity, R.string.notice, R.string.be_error_message_timeout, new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            CommonUtils.sendLogEmail(activity, throwable.toString(), "login");

                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });

                });
    }

    /**
     * Opens NotificationPermissionActivity and finishes this screen, so pressing back does not
     * return to login.
     */
    private void showPartner() {
        if (CommonUtils.isSafetyAbroadApp()) {
            startActivity(new Intent(this, NotificationPermissionActivity.class));
        } else {
            startActivity(new Intent(this, NotificationPermissionActivity.class));
        }
        finish();
    }
}
