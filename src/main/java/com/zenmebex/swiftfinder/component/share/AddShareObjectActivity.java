/*
 * Lets a user claim a shared object by typing a verification code. The code view turns the done
 * button on once the code is complete. onDoneClick sends the stored code to the crossExecute API
 * on an IO thread and handles the reply on the main thread, and showResponseDialog reports the
 * outcome. mVCodeString is written by the code listener and read by onDoneClick, so the button has
 * to stay disabled until onComplete has run; a successful claim posts a DeviceTagEvent on the
 * default EventBus, and the info dialog's OK button opens MainActivity.
 */
package com.zenmebex.swiftfinder.component.share;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.event.DeviceTagEvent;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

public class AddShareObjectActivity extends BaseTutorialsActivity implements
        View.OnCreateContextMenuListener {

    private static final String TAG = "AddShareObjectActivity";
    @BindView(R.id.v_code)
    VerificationCodeView vCode;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * The last complete code reported by vCode. It is null until onComplete first runs, and it is
     * not cleared when the user edits the code afterwards.
     */
    private String mVCodeString;

    public AddShareObjectActivity() {
    }

    /**
     * Starts this screen with no extras, since the code is typed in here.
     */
    public static void open(Context context) {
        Intent openIntent = new Intent(context, AddShareObjectActivity.class);
        context.startActivity(openIntent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_object_share_add;
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.add_shared_object))
                .setLeftIcon("&#xe911;").setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {

        // Disabled at start so onDoneClick cannot run before mVCodeString holds a complete code.
        tvDone.setEnabled(false);
        vCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                mVCodeString = content;
                tvDone.setEnabled(true);
            }

            @Override
            public void onTextChange(String content) {
                // Fires when the text drops to one character short of vCode.getmEtNumber(), e.g. 5
                // characters when that returns 6. Deleting from a full code therefore disables the
                // button again until onComplete reports a new one.
                if (content.length() == vCode.getmEtNumber() - 1) {
                    tvDone.setEnabled(false);
                }
            }
        });

        // The description string holds HTML markup, which fromHtml turns into styled text.
        Spanned result = Html.fromHtml(getString(R.string.add_object_desc));
        tvTips.setText(result);

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_done)
    public void onDoneClick() {
        EventTracker.trackEvent("click_status", TAG, "done");
        // The loading indicator is hidden on every path below, including the early return for an
        // empty object list and the error callback.
        showLoading();
        HttpHelper.getApiService()
                .crossExecute(ReqParamUtil.getCrossExecuteParam(mVCodeString))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
                    if (response.success()) {
                        response.doNext();
                        // A success with no objects ends silently, with no dialog and no event.
                        if (response.getSfObjectList() == null || response.getSfObjectList().size() == 0) {
                            hideLoading();
                            return;
                        }
                        // Only the first returned object is named in the dialog and used for the
                        // event type.
                        showResponseDialog(getString(R.string.info), getString(R.string.share_success,
                                response.getSfObjectList().get(0).getName()), false);
                        // Type 1 maps to "device_tag" and type 2 to "device_car"; any other type
                        // posts an event with an empty tag.
                        int type = response.getSfObjectList().get(0).getType();
                        String tag = "";
                        if(type == 1){
                            tag = "device_tag";
                        } else if(type == 2){
                            tag = "device_car";
                        }
                        EventBus.getDefault().post(new DeviceTagEvent(tag));
                    } else if (response.getStatusCode() == -10) {
                        showResponseDialog(getString(R.string.error_title),
                                getString(R.string.v_code_expired), false);
                    } else if (response.getStatusCode() == -20) {
                        showResponseDialog(getString(R.string.error_title),
                                getString(R.string.share_obejct_already_belonged_to_you,
                                        response.getObjectName()), false);
                    } else {
                        // Any other failure passes error as true, which adds a Cancel button and
                        // makes OK send a log email.
                        showResponseDialog(getString(R.string.error_title),
                                getString(R.string.share_object_error), true);
                    }
                    hideLoading();
                }, e -> {
                    Logger.error(TAG, "add share object error " + e.toString());
                    hideLoading();
                    showResponseDialog(getString(R.string.error_title),
                            getString(R.string.share_object_error), true);

                });
    }

    /**
     * When error is true, OK sends a log email. Otherwise OK opens MainActivity only when the
     * title equals the info string, which is the success case, so the -10 and -20 dialogs just
     * close.
     */
    private void showResponseDialog(final String title, final String msg, final boolean error) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(R.string.okay, (dialog, which) -> {
            if (error) {
                CommonUtils.sendLogEmail(this, "", "add share object");
            }
            else{
                if(TextUtils.equals(title, getString(R.string.info))) {
                    MainActivity.open(this);
                }
            }
        });
        if (error) {
            dialogBuilder.setNegativeButton(R.string.cancel, null);
        }

        dialogBuilder.show();
    }

    /**
     * Only delegates to the superclass; no menu items are added here.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

}
