/*
 * Lets the user enter an activation code and activate VIP for either the owner or an account
 * passed in the intent. An input listener enables the activate button once input is done and
 * previews the expiry decoded from the code. A click sends the code with the chosen account id. On
 * success, a dialog either refreshes the people list and closes, or moves on to the notification
 * permission screen, depending on whether an account id was given. Code errors and network errors
 * show a dismiss-only dialog.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.NotificationPermissionActivity;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.EditTextWithSpace;

import org.greenrobot.eventbus.EventBus;

public class ActiveVipActivity extends BaseActivity {

    private static final String TAG = "ActiveVipActivity";
    @BindView(R.id.et_code)
    EditTextWithSpace etCode;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.tv_vip_month)
    TextView tvVipMonth;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Null or empty when opened through open(Context); the owner's user id is then used, and the
     * success path differs.
     */
    private String mAccountId;

    public static void open(Context context) {
        Intent intent = new Intent(context, ActiveVipActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, String accountId) {
        Intent intent = new Intent(context, ActiveVipActivity.class);
        intent.putExtra("account_id", accountId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_have_guardian;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this).build();
    }

    @Override
    protected void initView() {
        mAccountId = getIntent().getStringExtra("account_id");
        // A supplied account id means activating for another person, so the title changes.
        if (!TextUtils.isEmpty(mAccountId)) {
            tvTitle.setText(R.string.peoeple_active_vip);
        }
        etCode.setOnInputListener(new EditTextWithSpace.InputListener() {
            @Override
            public void onInputDone(String code) {
                // The button is enabled whenever input is done, even if the code cannot be decoded
                // below.
                tvActive.setEnabled(true);
                int length = CommonUtils.getDeviceCodeBits(code);
                int type = CommonUtils.getDeviceTypeBits(code);
                // Either helper returning -1 means the code's type or length bits were not
                // recognized; the expiry preview is hidden but activation can still be attempted.
                if (type == -1 || length == -1) {
                    tvVipMonth.setVisibility(View.GONE);
                } else {
                    tvVipMonth.setVisibility(View.VISIBLE);
                    tvVipMonth.setText(CommonUtils.getVipExpireText(ActiveVipActivity.this, type,
                            length, mAccountId));
                }
            }

            @Override
            public void onInputUndone() {
                // Incomplete input disables activation and hides any stale preview.
                tvActive.setEnabled(false);
                tvVipMonth.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_active)
    public void onActiveClick() {
        String code = etCode.getInputText();
        showLoading();
        // Falls back to the owner's user id when no account id was passed.
        String accountId = TextUtils.isEmpty(mAccountId) ? DataModel.getInstance().getUserHelper().getOwnerUserId() : mAccountId;
        addSubscription(HttpHelper
                .getApiService()
                .getVipInfo(ReqParamUtil.getVipReqParam(code, accountId))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    // Only success passes true, which makes the dialog's OK button leave this
                    // screen.
                    if (response.success()) {
                        showDialog(getString(R.string.vip_active_success), true);
                    } else {
                        Logger.e(TAG, "get vip info failed " + response.getErrorMsg());
                        // Only status codes -90 and -91 show the code-error dialog. Any other
                        // failure is only logged, so the user sees the loading indicator disappear
                        // with no message.
                        if (response.getStatusCode() == -90
                                || response.getStatusCode() == -91) {
                            showDialog(getString(R.string.code_error), false);
                        }
                    }
                }, e -> {
                    // Any exception from the request hides loading and shows the network error
                    // dialog without leaving the screen.
                    hideLoading();
                    showDialog(getString(R.string.active_vip_network_error), false);
                    e.printStackTrace();
                }));
    }

    /**
     * With finish true, OK posts RefreshPeopleList and closes when an account id was given;
     * otherwise it opens NotificationPermissionActivity before closing. With finish false, OK only
     * dismisses.
     */
    private void showDialog(String message, boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
        if (finish) {
            builder.setPositiveButton(R.string.ok, ((dialog, which) -> {
                if (!TextUtils.isEmpty(mAccountId)) {
                    EventBus.getDefault().post(new RefreshPeopleList());
                    finish();
                } else {
                    NotificationPermissionActivity.open(this);
                    finish();
                }
            }));
        } else {
            // The cast picks the OnClickListener overload of setPositiveButton for a null
            // listener.
            builder.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) null);
        }
        builder.show();
    }
}
