/*
 * Shows the signed-in user's profile header and two lists: the people returned as guardians, and
 * the user's own places. onCreateView binds the views and fills the header from the stored profile
 * and the login-origin preference. It then builds both adapters from cached data and asks the
 * server for fresh lists. Each successful reply rebuilds its adapter, and each reply handled
 * without an error starts location reporting. EventBus-annotated methods re-request people after a
 * deletion or an accepted invite, and places after a place is added. mPlaceModel holds the place
 * list whose notification flags are patched after an update before the place adapter is rebuilt.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.EditProfileActivity;
import com.zenmebex.swiftfinder.component.family.AcceptInviteActivity;
import com.zenmebex.swiftfinder.component.family.AddPlaceActivity;
import com.zenmebex.swiftfinder.component.family.event.AcceptInviteEvent;
import com.zenmebex.swiftfinder.component.family.event.AddPlaceSuccessEvent;
import com.zenmebex.swiftfinder.component.family.model.PlaceMultiItemModel;
import com.zenmebex.swiftfinder.location.LocationReporter;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SafetyMeFragment extends BaseFragment implements BaseView {
    private static final String TAG = "SafetyMeFragment";
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls every
     * bound view field.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.tv_personal_info)
    TextView tvPersonalInfo;
    @BindView(R.id.tv_security_pwd)
    TextView tvSecurityPwd;
    @BindView(R.id.tv_em_sos)
    TextView tvEmSos;
    @BindView(R.id.tv_smart_device)
    TextView tvSmartDevice;
    @BindView(R.id.rv_gradius)
    RecyclerView rvGradius;
    @BindView(R.id.rv_places)
    RecyclerView rvPlaces;
    /**
     * Starts as the cached own-places list and is later replaced by server replies.
     * refreshNotificationState edits its elements in place and rebuilds the place list from it.
     */
    private List<PlacesModel> mPlaceModel;

    public static SafetyMeFragment newInstance() {
        return new SafetyMeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_safety_me, container, false);
        // Binding must come before showUserInfo and initView, because both write straight into the
        // bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        showUserInfo();
        initView();
        return rootView;
    }

    private void initView() {
        // Cached lists are drawn first so the screen is filled at once; each request below
        // replaces them when its reply succeeds.
        List<PeopleModel> guardianModelList = PeopleHelper.getInstance().getPeopleCareForMeList();
        List<PlacesModel> placesModelList = PlaceInfoCache.getInstance().getOwnPlaces();
        mPlaceModel = placesModelList;
        initPeopleAdapter(guardianModelList);
        reqPeopleList();
        initPlaceAdapter(placesModelList);
        // Added once per view: every later adapter of the list is handed to it.
        rvPlaces.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 0 is the single leading entry that initPlaceAdapter puts at position
                // 0, so only that entry opens the add-place screen.
                if (adapter.getItemViewType(position) == 0) {
                    EventTracker.track("click_status", TAG, "addPlace");
                    AddPlaceActivity.open(SafetyMeFragment.this.getContext(), 5);
                }
            }
        });
        reqPlacesList();
    }

    @OnClick(R.id.rl_avatar)
    public void onAvatarClick() {
        EditProfileActivity.open(getContext(), true);
    }

    @OnClick({R.id.tv_personal_info, R.id.tv_security_pwd, R.id.tv_em_sos})
    public void commingSoon() {
        // All three unfinished entries share this dialog, whose OK view only dismisses it.
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext())
                .setLayout(R.layout.dialog_comming_soon)
                .build();
        dialog.setViewClickListener(R.id.tv_ok, vc -> dialog.dismiss());
    }

    @OnClick(R.id.tv_smart_device)
    public void deviceClick() {
        SafetyDeviceActivity.open(getContext());
    }

    /**
     * Any successful place addition re-fetches the whole place list rather than inserting the new
     * place locally.
     */
    @Subscribe
    public void onAddPlaceSuccess(AddPlaceSuccessEvent event) {
        reqPlacesList();
    }

    /**
     * Deleting a person and accepting an invite both just reload the people list from the server.
     */
    @Subscribe
    public void refreshPeopel(DeletePeopleEvent deletePeopleEvent) {
        reqPeopleList();
    }

    @Subscribe
    public void accept(AcceptInviteEvent event) {
        reqPeopleList();
    }

    @OnClick(R.id.fl_enter_code)
    public void enterCode() {
        AcceptInviteActivity.open(getContext());
    }

    /**
     * Anonymous users skip the name and avatar block entirely, so tvLogin keeps its layout state
     * and stays clickable.
     */
    private void showUserInfo() {
        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
        String userName = userProfile.getUserName();
        String userIconUrl = userProfile.getUserIconUrl();
        String email = userProfile.getUserExtendedAttributesModel().getUserEmail();
        String alias = userProfile.getAlias();
        String alias_ico = userProfile.getAvatar();
        if (!CommonUtils.isAnonymousUser()) {
            tvLogin.setClickable(false);
            tvLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            // Alias and alias avatar are used only when both are non-empty; otherwise the account
            // name and icon URL are shown.
            if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(alias_ico)) {
                tvLogin.setText(alias);
                Glide.with(getActivity())
                        .load(alias_ico)
                        .placeholder(R.drawable.ic_settings_login)
                        .error(R.drawable.ic_settings_login)
                        .into(ivAvatar);
            } else {
                tvLogin.setText(userName);
                Glide.with(getActivity())
                        .load(TextUtils.isEmpty(userIconUrl) ? R.drawable
                                .ic_settings_login : userIconUrl.replace("http:", "https:"))
                        .placeholder(R.drawable.ic_settings_login)
                        .error(R.drawable.ic_settings_login)
                        .into(ivAvatar);
            }
        }

        // The default -1 means no origin was stored, leaving both the email text and the WeChat
        // icon as the layout set them.
        int loginOrigin = PreferenceHelper.getInstance(getContext()).getInt("login_origin", -1);
        if (loginOrigin != -1) {
            if (loginOrigin == 2) {
                Drawable drawable_email = ContextCompat.getDrawable(getContext(), R.drawable.ic_email_grey);
                //显示邮箱号
                tvEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(email);
                tvEmail.setCompoundDrawablesWithIntrinsicBounds(drawable_email, null, null, null);
            } else if (loginOrigin == 1) {
                //显示微信图标
                tvEmail.setVisibility(View.GONE);
                ivWechat.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable_face_email = ContextCompat.getDrawable(getContext(), R.drawable.ic_facebook_grey);
                //显示邮箱号
                tvEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(email);
                tvEmail.setCompoundDrawablesWithIntrinsicBounds(drawable_face_email, null, null, null);

            }

        }
    }

    /**
     * Builds a fresh adapter and layout manager on each call, replacing whatever list was shown
     * before.
     */
    private void initPeopleAdapter(List<PeopleModel> modelList) {
        // Size is taken before null is replaced, so it counts only real people. For example, 3
        // people give size 3 but 4 items, because a type-0 entry always leads the list. Null or
        // empty gives size 0 and a single item.
        int size = modelList != null && modelList.size() > 0 ? modelList.size() : 0;
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        List<GuardianItemModel> guardianItemModelList = new ArrayList<>();
        guardianItemModelList.add(new GuardianItemModel(0));
        for (PeopleModel model : modelList) {
            GuardianItemModel itemModel = new GuardianItemModel(1);
            itemModel.setPeople(model);
            guardianItemModelList.add(itemModel);
        }
        GuardianAdapter adapter = new GuardianAdapter(guardianItemModelList, getContext(), size);
        rvGradius.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(rvGradius);
        adapter.setOnSendSafteyListener(model -> {
            String description = getString(R.string.send_confirm_dialog_msg,
                    CommonUtils.getStringOrEmpty(getContext(), model.getClassify(), getContext().getString(R.string.your1)),
                    CommonUtils.getReverseRelationshipText(getContext(), model.getClassify()),
                    model.getAlias());
            // While an SOS is active (status 1), the confirmation text also warns that sending
            // will cancel it.
            if (PeopleHelper.getInstance().getSosModel() != null && PeopleHelper.getInstance().getSosModel().getSos_status() == 1) {
                description = description + getString(R.string.abroad_sos_people_list_cancel);
            }

            new AlertDialog.Builder(getContext())
                    .setMessage(description)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.okay, (dialog, which) -> sendSafetyBySelf(model))
                    .show();

        });
    }

    private void initPlaceAdapter(List<PlacesModel> modelList) {
        int size = modelList != null && modelList.size() > 0 ? modelList.size() : 0;
        if (modelList == null) {
            modelList = new ArrayList<>();
        }
        List<PlaceMultiItemModel> guardianItemModelList = new ArrayList<>();
        guardianItemModelList.add(new PlaceMultiItemModel(0));
        for (PlacesModel model : modelList) {
            PlaceMultiItemModel itemModel = new PlaceMultiItemModel(1);
            itemModel.setPlacesModel(model);
            guardianItemModelList.add(itemModel);
        }
        SafetyPlaceAdapter adapter = new SafetyPlaceAdapter(guardianItemModelList, getContext(), size);
        rvPlaces.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(rvPlaces);
        adapter.setOnNotificationClick(model -> reqUpdatePlace(model));
    }

    /**
     * On success both lists are saved to PeopleHelper, but only the guardian list is drawn. The
     * null check skips the rebuild once onDestroyView has cleared the views.
     */
    private void reqPeopleList() {
        HttpHelper.getApiService().getListPeoples(PeopleReqParamUtil.getListPeoples())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        PeopleHelper.getInstance().savePeoples(response.getCareforList(), response.getGuardianList());
                        if (rvGradius != null) initPeopleAdapter(response.getGuardianList());
                    } else {
                        Logger.log(TAG, "get people failed " + response.getErrorMsg());
                    }
                    // Runs after a success or a failure reply, but not on a stream error;
                    // getContext is null once the fragment is detached.
                    if (getContext() != null) LocationReporter.getInstance().startLocating(getContext());
                }, e -> {
                    e.printStackTrace();
                    Logger.log(TAG, "get people exception " + e.toString());
                });
    }

    /**
     * Edits the person's own greeting object in place, adding the guardian id and this user's id
     * and clearing any security incident before sending.
     */
    private void sendSafetyBySelf(PeopleModel model) {
        showProgressDialog();
        PeacefulGreetingModel peacefulGreetingModel = model.getPeacefulGreeting();
        peacefulGreetingModel.setGuardianId(model.getId());
        peacefulGreetingModel.setCareForId(DataModel.getInstance().getUserHelper().getOwnerUserId());
        peacefulGreetingModel.setSecurityIncident(null);
        HttpHelper.getApiService().sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(4, peacefulGreetingModel))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // The progress dialog opened above is dismissed on success, on failure and on
                    // error alike.
                    dismissProgressDialog();
                    if (response.success()) {
                        // A successful send re-fetches people and drops the local SOS model, so
                        // later confirmations no longer mention cancelling it.
                        reqPeopleList();
                        PeopleHelper.getInstance().setSosModel(null);
                        showToast(getString(R.string.send_success));
                    } else {
                        showToast(getString(R.string.send_failed));
                        Logger.log(TAG, "send safety by self " + response.getErrorMsg());
                    }
                }, e -> {
                    showToast(getString(R.string.send_failed));
                    dismissProgressDialog();
                    e.printStackTrace();
                });
    }

    private void reqPlacesList() {
        HttpHelper.getApiService().getListPlace(PlaceReqParamUtil.getListPlace())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        // The cache receives the own, guardian and relieved-area lists together;
                        // only the own list is drawn here.
                        PlaceInfoCache.getInstance().updatePlaces(
                                response.getSfPlaceList(),
                                response.getSfGuardianPlaceList(),
                                response.getRelievedAreaList());

                        // refreshNotificationState edits this list, so it holds the cached own places
                        // until the first successful own-places reply, then the last one.
                        mPlaceModel = response.getSfPlaceList();
                        if (rvPlaces != null) initPlaceAdapter(response.getSfPlaceList());
                    } else {
                        Logger.log(TAG, "get places failed " + response.getErrorMsg());
                    }
                    if (getContext() != null) LocationReporter.getInstance().startLocating(getContext());
                }, e -> {
                    e.printStackTrace();
                    Logger.log(TAG, "get places exception " + e.toString());
                });
    }

    /**
     * Sends the place as edited by the adapter. Only the place echoed back by the server is
     * applied, and only through refreshNotificationState.
     */
    private void reqUpdatePlace(PlacesModel placesModel) {
        showProgressDialog();
        HttpHelper.getApiService().placeUpdate(PlaceReqParamUtil.placeUpdate(placesModel))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (response.success()) {
                        refreshNotificationState(response.getPlace());
                    } else {
                        Logger.log(TAG, "update place failed " + response.getErrorMsg());
                    }
                }, e -> {
                    dismissProgressDialog();
                    e.printStackTrace();
                });
    }

    private void refreshNotificationState(PlacesModel placesModel) {
        // Matches by sfPlaceId, so every entry with that id takes the server's flag. For example,
        // if ids A and B are listed and the reply is for B, only B changes before the list is
        // rebuilt.
        for (int i = 0; i < mPlaceModel.size(); i++) {
            if (TextUtils.equals(mPlaceModel.get(i).getSfPlaceId(), placesModel.getSfPlaceId())) {
                mPlaceModel.get(i).setNotificationEnable(placesModel.getNotificationEnable());
            }
        }
        initPlaceAdapter(mPlaceModel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why the request callbacks check rvGradius
        // and rvPlaces before rebuilding.
        unbinder.unbind();
    }
}
