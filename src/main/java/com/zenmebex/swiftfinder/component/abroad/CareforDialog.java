/*
 * Shows a dialog for one received message, built from a MsgModel passed in the arguments. The
 * message's JSON content is parsed, the body text is chosen by message type, and the person's
 * avatar is loaded. Tapping the safe button sends a peaceful greeting for that person. On success
 * the stored SOS model is cleared, RefreshPeopleList is posted on the default EventBus, and the
 * dialog closes. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.model.MsgContentModel;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class CareforDialog extends DialogFragment {
    private static final String TAG = "CareforDialog";

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.tv_safe)
    TextView tvSafe;

    Unbinder unbinder;

    private CustomDialog loadingDialog;

    /**
     * Parsed message content, set in initView and read again by sendSafe when the safe button is
     * tapped.
     */
    private MsgContentModel msgContent;

    /**
     * The message travels in the argument Bundle so it survives the fragment being recreated;
     * initView reads it back under the same key.
     */
    public static CareforDialog newInstance(MsgModel msgModel) {
        Bundle args = new Bundle();
        args.putParcelable("msg_model", msgModel);

        CareforDialog fragment = new CareforDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_carefor, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding because initView writes into the bound views.
        initView();
        return view;
    }

    private void initView() {
        MsgModel msgJson = getArguments().getParcelable("msg_model");
        // Each early return leaves the body empty and the safe button without a listener; the
        // close icon still works because it is bound separately.
        if (msgJson == null)
            return;
        msgContent = JsonUtil.fromJson(msgJson.getMessageContent(), MsgContentModel.class);
        if (msgContent == null)
            return;

        // The person and the greeting are both needed below, by the safe button's listener and by
        // formatMsgTitle.
        if (msgContent.getPeople() == null || msgContent.getPeople().getPeacefulGreeting() == null)
            return;
        tvBody.setText(formatMsgTitle(msgContent, msgJson));
        tvSafe.setOnClickListener(v -> sendSafe(msgContent.getPeople().getPeacefulGreeting()));

        AvatarLoader.loadAvatar(SFApplication.getAppContext(), ivAvatar, msgContent.getPeople());

    }

    @OnClick(R.id.iv_close)
    public void closeDialog() {
        dismiss();
    }

    /**
     * Fills in the guardian id from the message's person and the care-for id from the current
     * owner user, clears the security incident, then sends it with 3 as the first argument to
     * ReqParamUtil. The passed model is changed in place. Toasts use the application context, so
     * they still show after the dialog is dismissed.
     */
    public void sendSafe(PeacefulGreetingModel peacefulGreetingModel) {
        showLoading();
        peacefulGreetingModel.setGuardianId(msgContent.getPeople().getId());
        peacefulGreetingModel.setCareForId(DataModel.getInstance().getUserHelper().getOwnerUserId());
        peacefulGreetingModel.setSecurityIncident(null);
        HttpHelper.getApiService().sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(3, peacefulGreetingModel))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                            hideLoading();
                            if (response.success()) {
                                PeopleHelper.getInstance().setSosModel(null);
                                EventBus.getDefault().post(new RefreshPeopleList());
                                dismiss();
                                Toast.makeText(SFApplication.getAppContext(), SFApplication.getAppContext().getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SFApplication.getAppContext(), SFApplication.getAppContext().getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                                Logger.error(TAG, "send safety by self " + response.getErrorMsg());
                            }
                        },
                        throwable -> {
                            hideLoading();
                            Toast.makeText(SFApplication.getAppContext(), SFApplication.getAppContext().getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                            throwable.printStackTrace();
                        });
    }

    /**
     * Picks a format string by message type. Each format takes the person's classify text (with a
     * fallback resource), the reverse relationship text and the alias, and types 15, 18 and 19
     * also add the security incident text. Type 19 repeats the first three arguments and changes
     * format depending on whether the permission allows sending location when lost. Any other type
     * returns an empty string.
     */
    public String formatMsgTitle(MsgContentModel msgContentModel, MsgModel mMsgModel) {
        String title = "";
        // Looked up for every type but read only under type 19.
        PeoplePermissionModel.PermissionModel permissionModel = PeoplePermissionModel.getPermission(msgContentModel.getPeople().getPermission());
        switch (mMsgModel.getMessageType()) {
            case 22:
                title = SFApplication.getAppContext().getString(R.string.auto_remind_carefor_one_tap,
                        CommonUtils.getStringOrEmpty(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify(), SFApplication.getAppContext().getString(R.string.your1)),
                        CommonUtils.getReverseRelationshipText(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify()), msgContentModel.getPeople().getAlias());
                break;
            case 15:
                title = SFApplication.getAppContext().getString(R.string.guardian_send_hi,
                        CommonUtils.getStringOrEmpty(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify(), SFApplication.getAppContext().getString(R.string.your2)),
                        CommonUtils.getReverseRelationshipText(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify()), msgContentModel.getPeople().getAlias(),
                        CommonUtils.getSecurityIncidentText(SFApplication.getAppContext(), msgContentModel.getPeople()));
                break;
            case 19:
                if (permissionModel.isSendLocationWhenLost()) {
                    title = SFApplication.getAppContext().getString(R.string.guardian_last_send,
                            CommonUtils.getStringOrEmpty(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify(), SFApplication.getAppContext().getString(R.string.your2)),
                            CommonUtils.getReverseRelationshipText(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify()), msgContentModel.getPeople().getAlias(),
                            CommonUtils.getStringOrEmpty(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify(), SFApplication.getAppContext().getString(R.string.your1)),
                            CommonUtils.getReverseRelationshipText(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify()), msgContentModel.getPeople().getAlias(),
                            CommonUtils.getSecurityIncidentText(SFApplication.getAppContext(), msgContentModel.getPeople()));
                } else {
                    title = SFApplication.getAppContext().getString(R.string.guardian_last_send_no_permission,
                            CommonUtils.getStringOrEmpty(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify(), SFApplication.getAppContext().getString(R.string.your2)),
                            CommonUtils.getReverseRelationshipText(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify()), msgContentModel.getPeople().getAlias(),
                            CommonUtils.getStringOrEmpty(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify(), SFApplication.getAppContext().getString(R.string.your1)),
                            CommonUtils.getReverseRelationshipText(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify()), msgContentModel.getPeople().getAlias(),
                            CommonUtils.getSecurityIncidentText(SFApplication.getAppContext(), msgContentModel.getPeople()));
                }
                break;
            case 18:
                title = SFApplication.getAppContext().getString(R.string.guardian_repeat_send,
                        CommonUtils.getStringOrEmpty(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify(), SFApplication.getAppContext().getString(R.string.your2)),
                        CommonUtils.getReverseRelationshipText(SFApplication.getAppContext(), msgContentModel.getPeople().getClassify()), msgContentModel.getPeople().getAlias(),
                        CommonUtils.getSecurityIncidentText(SFApplication.getAppContext(), msgContentModel.getPeople()));
                break;
            default:
        }
        return title;
    }

    private void showLoading() {
        loadingDialog = new CustomDialog.DialogBuilder(getContext())
                .setLayout(R.layout.dialog_base_loading)
                .setCanceledOnTouchOutside(false)
                .create();
    }

    /**
     * getContext() is null once the fragment is detached, so a late network callback skips the
     * dismiss.
     */
    private void hideLoading() {
        if (loadingDialog != null && getContext() != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView; unbinding a second time would throw.
        unbinder.unbind();
    }
}
