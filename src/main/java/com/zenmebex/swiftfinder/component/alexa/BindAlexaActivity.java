/*
 * Screen that lets the user type a six-digit PIN and send it to the server with registerAlexa to
 * bind the account. On success it stores the "alexa_is_bind" preference flag and closes. The flag
 * passed to open decides whether initData shows the PIN input or a rebind panel first, and tapping
 * rebind switches to the input. The verification widget's callbacks keep the finished code in
 * mVCode and turn Done on or off, and the Done click sends that code. Two help links open bundled
 * HTML pages in a web view, chosen by the notification_language string.
 */
package com.zenmebex.swiftfinder.component.alexa;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.settings.AssetsWebViewActivity;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.verification.VerificationCodeCallbacks;
import com.zenmebex.swiftfinder.view.verification.VerificationCodeEditText;

public class BindAlexaActivity extends BaseActivity {
    private static final String TAG = "BindAlexaActivity";
    /**
     * Intent extra key written by open and read back in initData; both sides must use this
     * constant.
     */
    private static final String ALREADY_REBIND = "already_bind";
    /**
     * Length of a complete code; onVerCodeChanged compares against one less than this.
     */
    public static final int VERIFICATION_CODE_NUMBER = 6;

    @BindView(R.id.verification_code)
    VerificationCodeEditText verificationCode;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_bind_alexa)
    TextView tvBindAlexa;
    @BindView(R.id.tv_find_things)
    TextView tvFindThings;
    @BindView(R.id.tv_alexa_tips)
    TextView tvTips;
    @BindView(R.id.ll_input_pin_code)
    LinearLayout llInputPinCode;
    @BindView(R.id.rl_rebind_alexa)
    RelativeLayout rlRebindAlexa;
    @BindView(R.id.tv_rebind)
    TextView tvRebind;

    /**
     * Last completed code from onInputCompleted, sent by onClick. A later edit disables Done but
     * leaves this value as it was.
     */
    private String mVCode;

    /**
     * Starts the screen; alreadyBind true shows the rebind panel instead of the PIN input.
     */
    public static void open(Context cx, boolean alreadyBind) {
        Intent i = new Intent(cx, BindAlexaActivity.class);
        i.putExtra(ALREADY_REBIND, alreadyBind);
        cx.startActivity(i);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.bind_alexa))
                .setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {
        verificationCode.setOnVerificationCodeChangedListener(new VerificationCodeCallbacks.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs when the text becomes five characters long, e.g. the user deletes one digit
                // from a full six-digit code. Done is then disabled until onInputCompleted turns
                // it back on. Shorter lengths need no check, because deleting from six always
                // passes through five.
                if (charSequence.length() == VERIFICATION_CODE_NUMBER - 1) {
                    tvDone.setEnabled(false);
                }
            }

            @Override
            public void onInputCompleted(CharSequence vCode) {
                tvDone.setEnabled(true);
                mVCode = vCode.toString();
            }
        });
    }

    @OnClick(R.id.tv_done)
    public void onClick() {
        // Logged before the request, whatever its outcome.
        EventTracker.logEvent("settings", TAG, "bind");
        // Both subscriber callbacks call hideLoading, so the indicator clears on success, on a
        // server rejection and on a transport error.
        showLoading();
        // The transformer delivers the result on the main thread, so the toasts and finish below
        // run on the UI thread.
        HttpHelper.getApiService()
                .registerAlexa(ReqParamUtil.getRegisterAlexaParam(mVCode))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    // A non-success server response is shown as a PIN error; an exception in the
                    // stream is shown as an unknown error.
                    if (response.success()) {
                        showToast("success");
                        // Set only on success. Nothing on this screen clears it.
                        PreferenceHelper.getInstance(BindAlexaActivity.this).putBoolean("alexa_is_bind", true);
                        BindAlexaActivity.this.finish();
                    } else {
                        Toast.makeText(BindAlexaActivity.this, "pin code error", Toast.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    hideLoading();
                    Toast.makeText(BindAlexaActivity.this, "unknown error", Toast.LENGTH_LONG).show();
                });
    }

    @Override
    protected void initData() {
        SpannableString content = new SpannableString(getString(R.string.tips_alexa));
        // Underlines the first four characters of tips_alexa as its label. The string must have at
        // least four characters or setSpan throws.
        content.setSpan(new UnderlineSpan(), 0, "TIPS".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(content);
        // Defaults to false when the extra is absent, which leaves the PIN input as laid out.
        boolean alreadyBind = getIntent().getBooleanExtra(ALREADY_REBIND, false);
        // Only the true case changes visibility; otherwise the layout's own visibility stays.
        if (alreadyBind) {
            llInputPinCode.setVisibility(View.GONE);
            rlRebindAlexa.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_alexa;
    }

    @OnClick(R.id.tv_bind_alexa)
    public void bindAlexaClick() {
        EventTracker.logEvent("settings", TAG, "bindHelp");

        String notificationLanguage = getString(R.string.notification_language);
        // The comparison is exact, so any value other than "jp" gets the default page.
        String mAsserts = TextUtils.equals(notificationLanguage, "jp") ? "html/bind_alexa_jp.html" : "html/bind_alexa.html";
        AssetsWebViewActivity.open(BindAlexaActivity.this, "Bind", "file:///android_asset/" + mAsserts);

    }

    @OnClick(R.id.tv_find_things)
    public void findThingsClick() {
        EventTracker.logEvent("settings", TAG, "findHelp");

        String notificationLanguage = getString(R.string.notification_language);
        String mAsserts = TextUtils.equals(notificationLanguage, "jp") ? "html/find_things_jp.html" : "html/find_things.html";
        AssetsWebViewActivity.open(BindAlexaActivity.this, "Find", "file:///android_asset/" + mAsserts);
    }

    @OnClick(R.id.tv_rebind)
    public void rebindClick() {
        EventTracker.logEvent("settings", TAG, "rebind");

        // Reverses the swap made in initData without any network call. The new code then goes
        // through the same onClick path.
        rlRebindAlexa.setVisibility(View.GONE);
        llInputPinCode.setVisibility(View.VISIBLE);
    }
}
