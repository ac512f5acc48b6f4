/*
 * Lets the owner of one object get a share code and send it out. The device id arrives as an
 * intent extra, and initTitle loads the matching profile into mProfile. onGetVCodeClick asks the
 * crossCreate API for a code, shows it in tvVCode and turns on the email and message items. Those
 * items and the copy button all read the code back from tvVCode, and getShareContent builds the
 * message text from it, the profile name and a link whose query depends on a stored preference and
 * on CommonUtils.isSeekApp().
 */
package com.zenmebex.swiftfinder.component.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.ShareItemView;

import java.util.ArrayList;
import java.util.List;

public class TagShareActivity extends BaseTutorialsActivity {

    private static final String TAG = "TagShareActivity";
    private static final int ACTION_SHARE = 1;
    private static final int ACTION_TRANSFER = 2;
    private static final int ACTION_ADD_OWNER = 3;

    @BindView(R.id.tv_get_v_code)
    TextView tvGetVCode;
    @BindView(R.id.pb_get_v_code)
    ProgressBar pbGetVCode;
    @BindView(R.id.item_share_with_email)
    ShareItemView itemShareWithEmail;
    @BindView(R.id.item_share_with_contact)
    ShareItemView itemShareWithContact;
    @BindView(R.id.tv_copy_v_code)
    TextView tvCopyVCode;
    @BindView(R.id.ll_copy_v_code)
    LinearLayout llCopyVCode;
    @BindView(R.id.tv_v_code)
    TextView tvVCode;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_share_desc)
    TextView tvShareDesc;
    /**
     * Read from the "device_id" extra set by open; it is null if the activity is started without
     * that extra.
     */
    private String mDeviceId;
    /**
     * Set in initTitle and dereferenced by initView, the email subject and the share text, so it
     * must be loaded before any of them run.
     */
    private SFObjectProfile mProfile;

    public TagShareActivity() {
    }

    public static void open(Context context, String deviceId) {
        Intent openIntent = new Intent(context, TagShareActivity.class);
        openIntent.putExtra("device_id", deviceId);
        context.startActivity(openIntent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share_tag;
    }

    @Override
    protected void initTitle() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(mDeviceId);
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.share_this_tag, mProfile.getObjectName()))
                .setLeftIcon("&#xe911;").setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {
        // Both share items start out unclickable; only a successful code request makes them
        // clickable.
        itemShareWithEmail.setClickable(false);
        itemShareWithContact.setClickable(false);
        // The description is HTML with the object name filled in, turned into styled text.
        Spanned result = Html.fromHtml(getString(R.string.share_object_desc, mProfile.getObjectName()));
        tvShareDesc.setText(result);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_get_v_code)
    public void onGetVCodeClick() {
        EventTracker.trackEvent("click_status", TAG, "getCode");
        // The button is swapped for a spinner while the request runs, and every outcome below
        // hides the spinner again.
        tvGetVCode.setVisibility(View.GONE);
        pbGetVCode.setVisibility(View.VISIBLE);
        // The request takes a list, which here holds only this object's id.
        List<String> deviceIds = new ArrayList<>(1);
        deviceIds.add(mDeviceId);
        addSubscription(HttpHelper.getApiService()
                .crossCreate(ReqParamUtil.getCrossCreateParam(deviceIds, 1))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
                    if (response.success()) {
                        // On success the copy row is shown and both share items are enabled at two
                        // levels: setItemClickable on the ShareItemView and setClickable on the
                        // view itself.
                        llCopyVCode.setVisibility(View.VISIBLE);
                        pbGetVCode.setVisibility(View.GONE);
                        itemShareWithEmail.setItemClickable(true);
                        itemShareWithContact.setItemClickable(true);
                        itemShareWithEmail.setClickable(true);
                        itemShareWithContact.setClickable(true);
                        tvVCode.setText(response.getVerificationCode());

                    } else {
                        // On a failed response or a network error the button comes back so the
                        // user can retry, and the items are set not item-clickable.
                        tvGetVCode.setVisibility(View.VISIBLE);
                        pbGetVCode.setVisibility(View.GONE);
                        itemShareWithEmail.setItemClickable(false);
                        itemShareWithContact.setItemClickable(false);
                    }
                }, e -> {
                    tvGetVCode.setVisibility(View.VISIBLE);
                    pbGetVCode.setVisibility(View.GONE);
                    itemShareWithEmail.setItemClickable(false);
                    itemShareWithContact.setItemClickable(false);
                }));

    }

    @OnClick(R.id.item_share_with_email)
    public void onEmailShareItemClick() {
        EventTracker.trackEvent("click_status", TAG, "email");
        // ACTION_SEND with this MIME type goes through a chooser, so the user picks the mail app.
        // The subject and the body both name the object.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("vnd.android.cursor.dir/email");
        // the mail subject
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title, mProfile.getObjectName()));
        email.putExtra(Intent.EXTRA_TEXT, getShareContent());
        startActivity(Intent.createChooser(email, getString(R.string.send_email_title)));
    }

    @OnClick(R.id.item_share_with_contact)
    public void onContactShareItemClick() {
        EventTracker.trackEvent("click_status", TAG, "message");
        try {
            // The empty smsto: address opens a message composer with no recipient and the share
            // text as its body.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            sendIntent.putExtra("sms_body", getShareContent());
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "share object with message failed " + e.toString());
        }
    }

    @OnClick(R.id.tv_copy_v_code)
    public void onCopyCodeClick() {
        EventTracker.trackEvent("click_status", TAG, "copy");
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is whatever tvVCode currently shows. The toast is shown directly after
        // this call.
        cm.setPrimaryClip(ClipData.newPlainText("verification_code", tvVCode.getText().toString()));
        showToast(getString(R.string.v_copied));
    }


    /**
     * Builds the share message from the code currently shown in tvVCode. Calling it before a code
     * is fetched uses whatever text that view holds.
     */
    private String getShareContent() {
        boolean pInAcc = PreferenceHelper.getInstance(this).getBoolean("google_accessibility", false);
        // phoneType is "1" in the seek app and "0" otherwise. inAccSuffix is the reverse of the
        // google_accessibility preference: "0" when it is true and "1" when it is false or unset.
        String phoneType = CommonUtils.isSeekApp() ? "1" : "0";
        String inAccSuffix = pInAcc ? "0" : "1";
        // API base address without its trailing slash
        String s = pInAcc ? "https://api-global.example/api_be/release/v2/v201/".substring(0,
                "https://api-global.example/api_be/release/v2/v201/".length() - 1)
                : "https://api-cn.example/api_be/release/v2/v201/".substring(0,
                "https://api-cn.example/api_be/release/v2/v201/".length() - 1);
        // The p parameter is the code followed by the two flags. For code 123456 with the
        // preference unset, outside the seek app, p becomes 12345610.
        String url = s + "?p=" + tvVCode.getText().toString() + inAccSuffix + phoneType;
        String vCode = tvVCode.getText().toString();
        // The store links depend on isSeekApp. The qq link is filled in only outside the seek app
        // and is empty otherwise.
        String appStore = CommonUtils.isSeekApp() ? "https://itunes.apple.com/app/idYOUR_APP_STORE_ID"
                : "http://AppStore.com/SwiftFinder";
        String googlePlay = CommonUtils.isSeekApp()
                ? "https://play.google.com/store/apps/details?id=com.zenmebex.seek"
                : "https://play.google.com/store/apps/details?id=com.zenmebex.swiftfinder";
        String qq = !CommonUtils.isSeekApp()
                ? "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenmebex.swiftfinder" : "";
        // share_content takes six arguments in this order: name, link, code, App Store, Google
        // Play and qq.
        return getString(
                R.string.share_content, mProfile.getObjectName(), url, vCode, appStore, googlePlay, qq);
    }

}
