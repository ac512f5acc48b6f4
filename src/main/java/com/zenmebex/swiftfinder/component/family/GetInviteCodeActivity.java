/*
 * Shows an invite code passed in by the caller and lets the user send it by email, SMS or WeChat.
 * open() packs the code and a relationship type into the Intent, and initView() reads the code
 * back into the inviteCode field. Every share handler then formats that field into the same
 * message text and logs a click event before handing off to another app. The title bar's right
 * button closes the screen; before that it opens WaitInviteActivity, but only when the app check
 * and location readiness both pass.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.vip.WaitInviteActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class GetInviteCodeActivity extends BaseActivity {

    private static final String TAG = "GetInviteCodeActivity";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_share_with_email)
    TextView tvShareWithEmail;
    @BindView(R.id.tv_share_with_message)
    TextView tvShareWithMessage;

    private String inviteCode;

    /**
     * Entry point for this screen; the "invite_code" extra key must match the one initView()
     * reads, or the screen and every share message lose the code.
     */
    public static void open(Context context, int relationshipType, String inviteCode) {
        Intent intent = new Intent(context, GetInviteCodeActivity.class);
        intent.putExtra("relationship_type", relationshipType);
        intent.putExtra("invite_code", inviteCode);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_get_invite_code;
    }

    @Override
    protected void initTitle() {
        // Kept in a local because inside the anonymous listener below, this refers to the
        // listener, while WaitInviteActivity.open needs the activity.
        GetInviteCodeActivity activity = this;
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.invite_code))
                .setLeftText("")
                .setLeftClickListener(null)
                .setRightText(getString(R.string.done))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isLocationReady = ((SFApplication) getApplication()).isLocationReady();

                        // The wait screen opens only when both conditions hold; finish() runs in
                        // every case, so Done always closes this screen.
                        if (CommonUtils.isSafetyAbroadApp() && isLocationReady) {
                            WaitInviteActivity.open(activity);
                        }
                        finish();
                    }
                })
                .build();

    }

    @Override
    protected void initView() {
        // Stored in a field because the three share handlers read it later, long after the Intent
        // was parsed.
        inviteCode = getIntent().getStringExtra("invite_code");
        getIntent().getIntExtra("relationship_type", 7);

        tvTitle.setText(R.string.share_this_invite_code_with);
        tvInviteCode.setText(inviteCode);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_share_with_email)
    public void shareWithEmail() {
        EventTracker.trackEvent("click_status", TAG, "shareCareforInviteCodeViaEmail");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("vnd.android.cursor.dir/email");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.family_email_subject));
        // The body resource is formatted with the code twice, so the message carries it in two
        // places; the SMS and WeChat handlers reuse this same text.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.family_email_body, inviteCode, inviteCode));
        // Wrapping the intent in a chooser lets the user pick any app that accepts the send intent
        // rather than a fixed one.
        startActivity(Intent.createChooser(intent, getString(R.string.send_email_title)));
    }

    @OnClick(R.id.tv_share_with_message)
    public void shareWithMessage() {
        EventTracker.trackEvent("click_status", TAG, "shareCareforInviteCodeViaSms");

        try {
            // An smsto: URI with no address opens the messaging app with no recipient, so the user
            // picks one; sms_body pre-fills the text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", getString(R.string.family_email_body, inviteCode, inviteCode));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(TAG, "share object with message failed " + e.toString());
        }
    }

    @OnClick(R.id.tv_share_with_wechat)
    public void shareWithWechat() {
        EventTracker.trackEvent("click_status", TAG, "shareCareforInviteCodeViaWeChat");
        ShareContent shareContent = new ShareContent();
        shareContent.mText = getString(R.string.family_email_body, inviteCode, inviteCode);
        // Goes through the Umeng share SDK straight to the WeChat platform, with text-only
        // content.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setShareContent(shareContent).share();
    }
}
