/*
 * Shows an incoming care invitation and lets the user choose which location-sharing permissions to
 * grant before accepting it. newInstance stores the invitation in the arguments, and onCreateView
 * binds the views before initView reads the invitation back, fills in the avatar and text, and
 * presets every switch from the invitation's packed permission value. accpet packs the switch
 * states back into one int. If the user's own avatar or alias is empty it opens profile editing;
 * otherwise it posts the acceptance, saves the returned people lists, broadcasts AcceptInviteEvent
 * and finishes the host activity. A delivered FinishAcceptActivity event also finishes the host.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.response.UserGraphResponse;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.EditProfileActivity;
import com.zenmebex.swiftfinder.component.abroad.event.FinishAcceptActivity;
import com.zenmebex.swiftfinder.component.family.event.AcceptInviteEvent;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.vip.ActiveVipActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on onCreateView running before any click, because the switch fields read in accpet are
 * bound there.
 */
public class AcceptInviteFragment extends BaseFragment implements BaseView {
    private static final java.lang.String TAG = "AcceptInviteFragment";
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_who_want_care_you)
    TextView tvCareYou;
    @BindView(R.id.switch_sos)
    SwitchCompat switchSos;
    @BindView(R.id.switch_send_when_lost)
    SwitchCompat switchSendWhenLost;
    @BindView(R.id.switch_send_when_shoot)
    SwitchCompat switchSendWhenShoot;
    @BindView(R.id.switch_notification)
    SwitchCompat switchNotification;
    @BindView(R.id.switch_current_location)
    SwitchCompat switchCurrentLocation;
    @BindView(R.id.switch_safety_zone_outside_current_location)
    SwitchCompat switchSafetyZoneOutsideCurrentLocation;

    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are only valid
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * The invitation read in initView; accpet takes its verification code from here, so it must be
     * filled before the accept button is tapped.
     */
    private UserGraphResponse.UserCareGraphActionInfoBean userInfo;

    /**
     * The "user_graph" key must match the one initView reads, or userInfo stays null and the views
     * are left unfilled.
     */
    public static AcceptInviteFragment newInstance(UserGraphResponse.UserCareGraphActionInfoBean graph) {
        Bundle args = new Bundle();
        args.putParcelable("user_graph", graph);
        AcceptInviteFragment fragment = new AcceptInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accept_invite, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Assumes the arguments Bundle exists, which holds when the fragment is built through
        // newInstance.
        userInfo =
                getArguments().getParcelable("user_graph");
        if (userInfo == null) {
            return;
        }
        Glide.with(this)
                .load(userInfo.getAvatar())
                .placeholder(R.drawable.ic_settings_login)
                .into(ivAvatar);
        // The format gets three values: a string looked up from the classify value (falling back
        // to "your2" when empty), the reverse relationship text for the same classify value, and
        // the guardian's account name.
        tvCareYou.setText(getString(R.string.who_want_cares_for_you, CommonUtils.getStringOrEmpty(getContext(),
                userInfo.getClassify(), getContext().getString(R.string.your2)),
                CommonUtils.getReverseRelationshipText(getContext(),
                        userInfo.getClassify()),
                userInfo.getGuardianAccountName()));
        // Unpacks the single permission int from the invitation into separate flags, one per
        // switch below.
        PeoplePermissionModel.PermissionModel permissionModel = PeoplePermissionModel.getPermission
                (userInfo.getPermission());
        switchSos.setChecked(permissionModel.isSendLocationWhenSOS());
        switchSendWhenLost.setChecked(permissionModel.isSendLocationWhenLost());
        switchSendWhenShoot.setChecked(permissionModel.isSendLocationWhenIncidentNearby());
        switchNotification.setChecked(permissionModel.isArriveOrLeaveNotification());
        switchCurrentLocation.setChecked(permissionModel.isViewCurrentLocation());
        switchSafetyZoneOutsideCurrentLocation.setChecked(permissionModel.isSafetyZoneOutsideCurrentLocation());
    }

    @OnClick(R.id.tv_accept)
    public void accpet() {
        // Rebuilds the permissions from the current switch states, so any toggles the user made
        // after initView preset them are what gets sent.
        PeoplePermissionModel.PermissionModel permissionModel = new PeoplePermissionModel.PermissionModel();
        permissionModel.setSendLocationWhenSOS(switchSos.isChecked());
        permissionModel.setSendLocationWhenLost(switchSendWhenLost.isChecked());
        permissionModel.setSendLocationWhenIncidentNearby(switchSendWhenShoot.isChecked());
        permissionModel.setViewCurrentLocation(switchCurrentLocation.isChecked());
        permissionModel.setArriveOrLeaveNotification(switchNotification.isChecked());
        permissionModel.setSafetyZoneOutsideCurrentLocation(switchSafetyZoneOutsideCurrentLocation.isChecked());
        // Packs the flags back into one int, the same form that getPermission unpacked in
        // initView.
        int permission = PeoplePermissionModel.setPermission(permissionModel);
        String avatar = DataModel.getInstance().getUserHelper().getUserInfo().getAvatar();
        String alias = DataModel.getInstance().getUserHelper().getUserInfo().getAlias();
        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(alias)) {//跳转编辑界面
            // Passes the code and packed permission to the edit screen and returns before any
            // network call, so no acceptance is sent from this fragment in that case.
            EditProfileActivity.open(getContext(), userInfo.getVerificationCode(),
                    permission);
            return;
        }
        // Every outcome of the request below dismisses this dialog, the success, failure and error
        // paths alike.
        showProgressDialog();
        HttpHelper.getApiService()
                .acceptInvite(PeopleReqParamUtil.acceptInvite(userInfo.getVerificationCode(),
                        permission))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(acceptInviteResponse -> {
                    dismissProgressDialog();
                    if (acceptInviteResponse.success()) {
                        // The returned lists are saved before the event is posted, so subscribers
                        // to AcceptInviteEvent read the updated people data.
                        PeopleHelper.getInstance().savePeoples(acceptInviteResponse.getCareforList(),
                                acceptInviteResponse.getGuardianList());
                        EventBus.getDefault().post(new AcceptInviteEvent());
                        // The fragment may already be detached when the response arrives.
                        if (getActivity() == null) {
                            return;
                        }

                        // Only in the abroad app variant with location ready is a next screen
                        // opened. MainActivity opens if any cared-for person is VIP, otherwise
                        // ActiveVipActivity. For example, with three people where the second is
                        // VIP, the loop stops at the second and MainActivity opens; an empty list
                        // leaves hasVip false and leads to ActiveVipActivity.
                        if (CommonUtils.isSafetyAbroadApp() && ((SFApplication) getActivity().getApplicationContext()).isLocationReady()) {
                            List<PeopleModel> peoples = PeopleHelper.getInstance()
                                    .getPeopleICareForList();
                            boolean hasVip = false;
                            for (PeopleModel model : peoples) {
                                if (PeopleHelper.getInstance().isVip(model)) {
                                    hasVip = true;
                                    break;
                                }
                            }
                            if (hasVip) {
                                MainActivity.open(getContext());
                            } else {
                                ActiveVipActivity.open(getContext());
                            }
                        }
                        // Finishes the host on every success that gets this far, whether or not a
                        // next screen was opened.
                        getActivity().finish();
                    } else if (getActivity() != null) {
                        // A response that is not a success shows a generic error dialog. Both
                        // buttons only dismiss it and no retry is made.
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.add_tag_network_error)
                                .setPositiveButton(R.string.ok, null)
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                }, throwable -> {
                    // On a transport error the user only gets a toast; a new attempt needs another
                    // tap on accept.
                    throwable.printStackTrace();
                    dismissProgressDialog();
                    if (getActivity() == null) {
                        return;
                    }
                    showToast(getString(R.string.try_again));
                });
    }

    /**
     * Closes the host activity when another screen posts FinishAcceptActivity. The detached check
     * avoids calling finish on a null activity.
     */
    @Subscribe
    public void onFinishActivity(FinishAcceptActivity finishAcceptActivity) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views and the accept click listener are cleared, so no code may
        // touch them once the view is destroyed.
        unbinder.unbind();
    }
}
