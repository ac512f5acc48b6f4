/*
 * Collects an invite code, asks the server for the matching invitation and passes it to the host
 * activity, with retry and log-report paths on failure. The code view's listener stores a
 * completed code and turns the Next button on or off. onNextClick sends the stored code. On
 * success the invitation goes to AcceptInviteActivity.switchFragment. Known failure status codes
 * get explanatory dialogs. Transport errors offer a retry that counts attempts, and after three
 * retries a report dialog can email the app's log file.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.component.family.AcceptInviteActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.VerificationCodeView;

import java.io.File;

public class EnterInviteCodeFragment extends BaseFragment {
    private static final java.lang.String TAG = "EnterInviteCodeFragment";
    @BindView(R.id.v_code)
    VerificationCodeView vCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    Unbinder unbinder;
    /**
     * Written only when the code view reports a complete code. Next is enabled at the same moment,
     * so onNextClick always sends the last completed code.
     */
    private String mVCodeString;
    /**
     * Incremented only by the retry button and reset to zero only by the report button. Both the
     * failure path and the error path read it.
     */
    private int tryAgainCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        vCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                mVCodeString = content;
                tvNext.setEnabled(true);
            }

            @Override
            public void onTextChange(String content) {
                // Next is disabled only when the text is exactly one character short of
                // getmEtNumber. For example, if that returns 6, deleting one digit from a full
                // code leaves 5 and disables it. mVCodeString keeps the old code until the next
                // completion.
                if (content.length() == vCode.getmEtNumber() - 1) {
                    tvNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_next)
    public void onNextClick() {
        EventTracker.logEvent("click_status", "EnterInviteCodeFragment", "acceptInviteCode");
        showProgressDialog();
        HttpHelper.getApiService().getUserGraph(PeopleReqParamUtil.getUserGraph(mVCodeString))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(userGraphResponse -> {
                    dismissProgressDialog();
                    if (userGraphResponse.success()) {
                        // Assumes the host is AcceptInviteActivity. The null check skips the
                        // hand-off if the fragment was detached while the request ran.
                        if (getActivity() != null) {
                            ((AcceptInviteActivity) getActivity()).switchFragment(
                                    userGraphResponse.getUserCareGraphActionInfo());
                        }
                    } else {
                        // Once detached there is no context for dialogs, so the failure is only
                        // logged.
                        if (getContext() == null) {
                            Logger.error(TAG,
                                    "get user graph failed " + userGraphResponse.getErrorMsg());
                            return;
                        }
                        // Status codes other than these three show no dialog here and are only
                        // logged below.
                        if (userGraphResponse.getStatusCode() == -10) { //Expired code
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.error_title)
                                    .setMessage(R.string.error_expired_code)
                                    .setPositiveButton(R.string.okay, null)
                                    .show();
                        } else if (userGraphResponse.getStatusCode() == -21) { // Already added
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.info)
                                    .setMessage(getString(R.string.already_add, userGraphResponse
                                            .getUserCareGraphActionInfo().getGuardianAccountName()))
                                    .setPositiveButton(R.string.okay, null)
                                    .show();
                        } else if (userGraphResponse.getStatusCode() == -22) {// Cannot add self
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.info)
                                    .setMessage(R.string.can_not_add_self)
                                    .setPositiveButton(R.string.okay, null)
                                    .show();
                        }

                        // This path never increments the counter, so the report dialog shows only
                        // after earlier transport errors were retried three times. It can then
                        // appear on top of a status dialog.
                        if (tryAgainCount >= 3) {
                            showReportDialog();
                        }
                        Logger.error(TAG,
                                "get user graph failed " + userGraphResponse.getErrorMsg());
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    throwable.printStackTrace();
                    Logger.error(TAG, "get user graph exception " + throwable.toString());
                    if (getContext() == null) {
                        return;
                    }
                    // Trace: the first error has a count of 0 and offers a retry. Each retry
                    // raises the count by one, so after three retries the count is 3 and the
                    // report dialog replaces the retry dialog. A count above 3 is never reached on
                    // this path.
                    if (tryAgainCount == 3) {
                        showReportDialog();
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.network_error)
                                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                                    // The count is raised before the request is sent again, so the
                                    // next failure sees the new value.
                                    tryAgainCount++;
                                    onNextClick();
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                });
    }

    /**
     * Offers to send the log. Choosing report sets the count back to zero, so later errors offer
     * retries again.
     */
    private void showReportDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.network_error)
                .setPositiveButton(R.string.report, (dialog, which) -> {
                    tryAgainCount = 0;
                    sendErrorMsgEmail(getContext());
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void sendErrorMsgEmail(Context context) {
        Logger.flush(false);
        File file =
                new File(context.getFilesDir() + File.separator + "xlog", CommonUtils.getLogFileName());
        // Wraps the private file in a content URI through FileProvider. The authority string
        // resource must match a provider declared for the app, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(context, context.getString(R.string.file_authority),
                file);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Let the app chosen to handle the intent read the attached log file
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.setType("vnd.android.cursor.dir/email");
        String to[] = {"feedback@support.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.add_people_error_report));
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.add_people_subject));
        // A chooser lets the user pick which app sends the report. That app receives read access
        // to the URI through the flag added above.
        context.startActivity(Intent.createChooser(emailIntent,
                context.getString(R.string.send_email_title)));
    }
}
