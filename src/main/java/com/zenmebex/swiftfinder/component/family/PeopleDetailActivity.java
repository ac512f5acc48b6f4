/*
 * Screen showing one cared-for person's status: location map and address, SOS state, peaceful
 * greeting reply, battery, neighbourhood safety level, green zone and nearby hazards. It starts
 * from the PeopleModel passed in the intent, draws it at once, then fetches fresh user info; a
 * successful fetch replaces the person, neighbourhood and green zone list and redraws everything.
 * refreshPeople is the central redraw and also derives permissionModel, which the map click reads.
 * Greeting sends and cancels go through peacefulGreetingCancel, and EventBus events for greetings
 * and people-list refreshes trigger partial or full redraws.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.abroad.ConfirmBySelfDialog;
import com.zenmebex.swiftfinder.component.abroad.PeacefulGreetingActivity;
import com.zenmebex.swiftfinder.component.abroad.PermissionConfigurationActivity;
import com.zenmebex.swiftfinder.component.abroad.event.GuradianSayHiEvent;
import com.zenmebex.swiftfinder.component.drive.view.StrokeTextView;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.greenzone.GreenZonesListActivity;
import com.zenmebex.swiftfinder.event.PeopleRefreshEvent;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class PeopleDetailActivity extends BaseActivity implements BaseView {
    @BindView(R.id.rl_say_hi)
    RelativeLayout rl_say_hi;
    @BindView(R.id.rl_sos)
    RelativeLayout rl_sos;
    @BindView(R.id.iv_map)
    RoundedImageView ivMap;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.ll_neighborhood)
    LinearLayout llNeighborhood;
    @BindView(R.id.tv_safety_status)
    TextView tvSaftyStatus;
    @BindView(R.id.iv_reply_status)
    ImageView ivReplyStatus;
    @BindView(R.id.tv_last_reply_time)
    TextView tvLastReplyTime;
    @BindView(R.id.tv_address)
    StrokeTextView tvAddress;
    @BindView(R.id.tv_location_time)
    StrokeTextView tvLocationTime;
    @BindView(R.id.tv_green_zone_status)
    TextView tvGreenZoneStatus;
    @BindView(R.id.tv_last_update_time)
    TextView tvLastUpdateTime;
    @BindView(R.id.iv_green_zone_status)
    ImageView ivGreenZone;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_people_no_permission)
    TextView tvPeopleNoPermission;
    @BindView(R.id.nh_view)
    NhView nhView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.ll_hazardous_events)
    LinearLayout ll_hazardous_events;
    @BindView(R.id.tv_last_sos_time)
    TextView tv_last_sos_time;
    /**
     * Person shown; replaced by the server copy after each successful fetch and by the cached copy
     * on a people refresh event.
     */
    private PeopleModel mPeopleModel;
    /**
     * mNhModel and mGreenZones stay null until reqPeopleInfo first succeeds; refreshNhState hides
     * the neighbourhood view while mNhModel is null, and both are passed on as they are to the
     * screens opened from here.
     */
    private NeighbourhoodModel mNhModel;
    private ArrayList<PlacesModel> mGreenZones;
    private static final String TAG = "PeopleDetailActivity";
    private String mPeopleName;
    /**
     * Derived from the person's permission in refreshPeople; onMapClick reads it, so refreshPeople
     * must have run before a map click.
     */
    private PeoplePermissionModel.PermissionModel permissionModel;

    /**
     * Passes the person as a Parcelable under "people_model", the key initTitle reads back.
     */
    public static void open(Context context, PeopleModel peopleModel) {
        Intent intent = new Intent(context, PeopleDetailActivity.class);
        intent.putExtra("people_model", peopleModel);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_people_detail;
    }

    @Override
    protected void initTitle() {
        // mPeopleModel is only assigned here before the first fetch; initView and the click
        // handlers dereference it.
        mPeopleModel = getIntent().getParcelableExtra("people_model");
        // The alias wins when set; an empty alias falls back to the name, which is also used in
        // the battery text and the cancel confirmation.
        mPeopleName = TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias();
        // With no relationship text the bar is built without a subtitle; otherwise the subtitle
        // combines the classify name and the relationship text. Both variants open permission
        // settings from the right icon.
        if (TextUtils.isEmpty(CommonUtils.getRelationshipText(PeopleDetailActivity.this, mPeopleModel.getClassify()))) {
            new TitleBar.Builder(this)
                    .setAvatar(mPeopleModel.getAvatar())
                    .setTitle(mPeopleName)
                    .setRightIcon("&#xe917;")
                    .setOnRightClickListener(view -> PermissionConfigurationActivity.open(PeopleDetailActivity.this, mPeopleModel.getId()))
                    .build();
        } else {
            new TitleBar.Builder(this)
                    .setAvatar(mPeopleModel.getAvatar())
                    .setTitle(mPeopleName)
                    .setSubtitle(getString(R.string.i_care_relationship, CommonUtils.getClassifyName(PeopleDetailActivity.this, mPeopleModel.getClassify(), getString(R.string.me2)), CommonUtils.getRelationshipText(PeopleDetailActivity.this, mPeopleModel.getClassify())))
                    .setRightIcon("&#xe917;")
                    .setOnRightClickListener(view -> PermissionConfigurationActivity.open(PeopleDetailActivity.this, mPeopleModel.getId()))
                    .build();
        }
    }

    @Override
    protected void initView() {
        // Draws immediately from the passed model, then fetches fresh data that redraws everything
        // on success.
        refreshPeople(mPeopleModel);
        reqPeopleInfo();
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reqPeopleInfo();
            // The pull spinner is cleared at once; progress is shown by showLoading inside
            // reqPeopleInfo instead.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the latest model held, so the views match any model swapped in while the
        // screen was paused.
        refreshPeople(mPeopleModel);
    }

    @OnClick(R.id.iv_map)
    public void onMapClick() {
        // Mirrors the decision in refreshPeople: an active SOS always opens the map screen;
        // otherwise it opens only when the permission for the in-zone or out-of-zone case is
        // granted, and permission settings open instead.
        if (mPeopleModel.getSos() != null && mPeopleModel.getSos().getSos_status()==1) {//正在求救
            EventTracker.logEvent("click_status", TAG, "showCaredforBigMap");
            NeighbourhoodActivity.open(PeopleDetailActivity.this, mNhModel, mPeopleModel, mGreenZones);
        } else {
            if (mPeopleModel.getInRelievedAreaIdList() != null && mPeopleModel.getInRelievedAreaIdList().size() > 0) {
                if (permissionModel.isViewCurrentLocation()) {
                    EventTracker.logEvent("click_status", TAG, "showCaredforBigMap");
                    NeighbourhoodActivity.open(PeopleDetailActivity.this, mNhModel, mPeopleModel, mGreenZones);
                } else {
                    PermissionConfigurationActivity.open(PeopleDetailActivity.this, mPeopleModel.getId());
                }
            } else {
                if (permissionModel.isSafetyZoneOutsideCurrentLocation()) {//当前未登录绿区,且用户有自己的位置的权限
                    EventTracker.logEvent("click_status", TAG, "showCaredforBigMap");
                    NeighbourhoodActivity.open(PeopleDetailActivity.this, mNhModel, mPeopleModel, mGreenZones);
                } else {
                    PermissionConfigurationActivity.open(PeopleDetailActivity.this, mPeopleModel.getId());
                }
            }

        }
    }

    private void refreshPeople(PeopleModel peopleModel) {
        permissionModel = PeoplePermissionModel.getPermission(peopleModel.getPermission());
        if (peopleModel.getSos()!=null&&peopleModel.getSos().getSos_status() == 1) {//求救
            tvPeopleNoPermission.setVisibility(View.GONE);
            SFLocationBean location = null;
            // Picks the newer of the SOS and regular locations by timestamp: SOS at 2000 and
            // regular at 1500 gives the SOS one, and equal timestamps give the regular one. With
            // one missing, the SOS location is preferred; with both missing the result is null,
            // which showMap renders as a placeholder.
            if (mPeopleModel.getSos().getLocation() != null && mPeopleModel.getLocation() != null) {//最新的
                location = mPeopleModel.getSos().getLocation().getTimestamp() > mPeopleModel.getLocation().getTimestamp() ? mPeopleModel.getSos().getLocation() : mPeopleModel.getLocation();
            }else {
                if (mPeopleModel.getSos().getLocation() != null) {
                    location= mPeopleModel.getSos().getLocation();
                } else {
                    location =mPeopleModel.getLocation();
                }
            }
            showMap(true, location);

            rl_say_hi.setVisibility(View.GONE);
            rl_sos.setVisibility(View.VISIBLE);
            tv_last_sos_time.setText(getString(R.string.last_send_time, CommonUtils.formatTime(PeopleDetailActivity.this, peopleModel.getSos().getSos_start_time_ms())));
        } else { //没有求救
            // A non-empty in-area id list means the person is inside a green zone, which is gated
            // by a different permission than being outside.
            if (peopleModel.getInRelievedAreaIdList() != null && peopleModel.getInRelievedAreaIdList().size() > 0) {//当前登录绿区的权限
                if (permissionModel.isViewCurrentLocation()) {//绿区有自己的位置的权限
                    tvPeopleNoPermission.setVisibility(View.GONE);
                    showMap(false, peopleModel.getLocation());
                } else {
                    tvPeopleNoPermission.setVisibility(View.VISIBLE);
                    tvPeopleNoPermission.setText(getString(R.string.people_detail_no_permission,
                            getString(R.string.people_permission_safety_zone_inside_current_location)));
                    // Without permission the map shows only the placeholder, and the address and
                    // time are cleared.
                    showMap(false, null);
                }
            } else {//当前未登录绿区
                if (permissionModel.isSafetyZoneOutsideCurrentLocation()) {//当前未登录绿区,且用户有自己的位置的权限
                    tvPeopleNoPermission.setVisibility(View.GONE);
                    showMap(false, peopleModel.getLocation());
                } else {
                    tvPeopleNoPermission.setVisibility(View.VISIBLE);
                    tvPeopleNoPermission.setText(getString(R.string.people_detail_no_permission,
                            getString(R.string.people_permission_safety_zone_outside_current_location)));
                    showMap(false, null);
                }
            }
            rl_sos.setVisibility(View.GONE);
            rl_say_hi.setVisibility(View.VISIBLE);
            refreshPeacefulStatus(peopleModel.getPeacefulGreeting());
        }
        // Runs in both branches, after the location block has been drawn.
        refreshBattery(peopleModel);
        refreshNhState();
    }

    private void refreshGreenZoneStatus() {
        // With no green zones at all, both status texts show the initial state.
        if (!mPeopleModel.getHasRelievedArea()) {
            ivGreenZone.setBackground(ContextCompat.getDrawable(PeopleDetailActivity.this, R.drawable.ic_green_zone_initial));
            tvGreenZoneStatus.setText(R.string.initial_status);
            tvLastUpdateTime.setText(R.string.initial_status);
        } else {
            if (mPeopleModel.getInRelievedAreaIdList() != null && mPeopleModel.getInRelievedAreaIdList().size() > 0) {
                ivGreenZone.setBackground(ContextCompat.getDrawable(PeopleDetailActivity.this, R.drawable.ic_green_zone_in));
                // Only the first zone the person is in is named; if no zone in mGreenZones matches
                // that id, the status text keeps its previous value.
                String greenZoneId = mPeopleModel.getInRelievedAreaIdList().get(0);
                for (PlacesModel greenZone : mGreenZones) {
                    if (TextUtils.equals(greenZone.getSfPlaceId(), greenZoneId)) {
                        tvGreenZoneStatus.setText(greenZone.getName());
                        break;
                    }
                }
            } else {
                ivGreenZone.setBackground(ContextCompat.getDrawable(PeopleDetailActivity.this, R.drawable.ic_green_zone_out));
                tvGreenZoneStatus.setText(R.string.green_zone_out);
            }
            // In reqPeopleInfo this runs before refreshPeople, so showMap overwrites this text
            // whenever it has a location to show.
            if (mPeopleModel.getLocation() != null) {
                tvLastUpdateTime.setText(getString(R.string.last_update, CommonUtils.formatTime(PeopleDetailActivity.this, mPeopleModel.getLocation().getTimestamp())));
            }
        }
    }

    private void refreshPeacefulStatus(final PeacefulGreetingModel peacefulGreetingModel) {
        // A null greeting leaves the row and its click handlers as they were.
        if (peacefulGreetingModel==null) {
            return;
        }
        ivReplyStatus.setBackground(ContextCompat.getDrawable(PeopleDetailActivity.this, CommonUtils.getReplyStatusIcon(peacefulGreetingModel.getReplyStatus())));
        // Each branch replaces tvSend's click listener, so the lambdas always capture the model
        // passed to this call.
        if (peacefulGreetingModel.getReplyStatus() == 1) {//waiting for reply
            tvSend.setText(R.string.cancel);
            tvSend.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PeopleDetailActivity.this, R.color.text_color2)));
            tvSaftyStatus.setText(R.string.status_wait_reply);
            tvLastReplyTime.setText(getString(R.string.last_send_time, CommonUtils.formatTime(PeopleDetailActivity.this, peacefulGreetingModel.getStartTs())));
            tvSend.setOnClickListener((v) -> {
                // Cancelling asks for confirmation first, then sends flag 2 through
                // peacefulGreetingCancel.
                new AlertDialog.Builder(PeopleDetailActivity.this).setMessage(getString(R.string.confirm_safety_by_self_cancel,
                        mPeopleName)).setPositiveButton(R.string.yes, (dialog1, i) -> {
                    peacefulGreetingModel.setGuardianId(DataModel.getInstance().getUserHelper().getOwnerUserId());
                    peacefulGreetingModel.setCareForId(mPeopleModel.getId());
                    peacefulGreetingModel.setSecurityIncident(null);
                    peacefulGreetingCancel(2, peacefulGreetingModel);
                }).setNegativeButton(R.string.no, null).show();
            });
        } else if (peacefulGreetingModel.getReplyStatus() == 2) {//已确认
            tvSend.setText(R.string.send_peaceful_greeting);
            tvSend.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PeopleDetailActivity.this, R.color.colorAccent_copy)));
            tvSaftyStatus.setText(R.string.status_safety);
            tvLastReplyTime.setText(getString(R.string.last_confirm, CommonUtils.formatTime(PeopleDetailActivity.this, peacefulGreetingModel.getReplyTimeTs())));
            tvSend.setOnClickListener((v) -> {
                PeacefulGreetingActivity.open(PeopleDetailActivity.this, mPeopleModel.getId(), null);
            });
        } else if (peacefulGreetingModel.getReplyStatus() == 3) {//超时
            tvSend.setText(R.string.send_peaceful_greeting);
            tvSend.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PeopleDetailActivity.this, R.color.colorAccent_copy)));
            tvSaftyStatus.setText(R.string.status_timeout);
            tvLastReplyTime.setText(getString(R.string.last_send_time, CommonUtils.formatTime(PeopleDetailActivity.this, peacefulGreetingModel.getStartTs())));
            tvSend.setOnClickListener((v) -> {
                PeacefulGreetingActivity.open(PeopleDetailActivity.this, mPeopleModel.getId(), null);
            });
        } else {
            // Any other status shows placeholder texts and offers sending a new greeting.
            tvSend.setText(R.string.send_peaceful_greeting);
            tvSend.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PeopleDetailActivity.this, R.color.colorAccent_copy)));
            tvSaftyStatus.setText("--");
            tvLastReplyTime.setText(getString(R.string.last_confirm, "--"));
            tvSend.setOnClickListener((v) -> {
                PeacefulGreetingActivity.open(PeopleDetailActivity.this, mPeopleModel.getId(), null);
            });
        }
        // Tapping the status icon opens ConfirmBySelfDialog; on OK the greeting is sent with flag
        // 1.
        ivReplyStatus.setOnClickListener((v) -> {
            ConfirmBySelfDialog dialog = ConfirmBySelfDialog.newInstance(mPeopleModel);
            dialog.show(getSupportFragmentManager(), "");
            dialog.setOnOkClick(() -> {
                peacefulGreetingCancel(1, peacefulGreetingModel);
            });
        });
    }

    /**
     * Receives a GuradianSayHiEvent from EventBus and redraws only the greeting row from the
     * event's model.
     */
    @Subscribe
    public void onGuradianEvent(GuradianSayHiEvent event) {
        refreshPeacefulStatus(event.getModel());
    }

    private void reqPeopleInfo() {
        // Loading is hidden on success, on a failed response and on an error alike.
        showLoading();
        HttpHelper.getApiService().getUserInfo(PeopleReqParamUtil.getUserInfo(mPeopleModel.getId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    // Replaces all three held values, updates the shared PeopleHelper copy, then
                    // redraws the green zone row before the rest; a failed response keeps the old
                    // data and only logs.
                    if (response.success()) {
                        mNhModel = response.getNeighbourhood();
                        mGreenZones = response.getRelievedAreaList();
                        mPeopleModel = response.getPeople();
                        PeopleHelper.getInstance().refreshPeople(response.getPeople());
                        refreshGreenZoneStatus();
                        refreshPeople(mPeopleModel);
                    } else {
                        Logger.e(TAG, "get people info failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                });
    }

    /**
     * Fills in this person's id and the owner user's id, clears the security incident, then sends
     * the greeting with the given flag.
     */
    private void peacefulGreetingCancel(int flag, PeacefulGreetingModel peacefulGreetingModel) {
        peacefulGreetingModel.setCareForId(mPeopleModel.getId());
        peacefulGreetingModel.setGuardianId(DataModel.getInstance().getUserHelper().getOwnerUserId());
        peacefulGreetingModel.setSecurityIncident(null);
        showLoading();
        HttpHelper.getApiService().sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(flag, peacefulGreetingModel))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // Redraws from the greeting the server returns and posts RefreshPeopleList
                        // so subscribers reload the people list.
                        refreshPeacefulStatus(response.getPeacefulGreeting());
                        EventBus.getDefault().post(new RefreshPeopleList());
                    } else {
                        Logger.e(TAG, "peaceful greeting cancel failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();

                    throwable.printStackTrace();
                });
    }

    private void refreshBattery(PeopleModel peopleModel) {
        // Phone details arrive as a JSON string; when it is empty the phone and battery views keep
        // their previous content.
        if (!TextUtils.isEmpty(peopleModel.getPhone())) {
            PhoneModel phoneModel = JsonUtil.fromJson(peopleModel.getPhone(), PhoneModel.class);
            tvPhone.setText(getString(R.string.people_phone, mPeopleName, phoneModel.getModel()));
            ivBattery.setImageResource(CommonUtils.getBatteryIconGrey(phoneModel.getBatteryLevel()));
            // A battery level of 80, for example, is shown as 80%.
            tvBattery.setText(phoneModel.getBatteryLevel() + "%");
            // Uses the location timestamp, or the current time when no location is known.
            tvTime.setText(getString(R.string.last_update, CommonUtils.formatTime(this,
                    peopleModel.getLocation() == null ? System.currentTimeMillis() : peopleModel.getLocation().getTimestamp())));
        }
    }

    private void refreshNhState() {
        // The neighbourhood view is shown only for a model with a non-empty id, and the map border
        // takes that level's color.
        if (mNhModel != null && !TextUtils.isEmpty(mNhModel.getNeighbourhoodId())) {
            nhView.setVisibility(View.VISIBLE);
            nhView.setNhState(mNhModel.getSafetyLevel());
            ivMap.setBorderColor(CommonUtils.getLevelColor(PeopleDetailActivity.this,
                    mNhModel.getSafetyLevel()));
        } else {
            nhView.setVisibility(View.GONE);
        }
        // The hazardous events row depends only on whether findNearbyShooting returns something
        // for the person's current location.
        if (CommonUtils.findNearbyShooting(PeopleDetailActivity.this, mPeopleModel.getLocation()) != null) {//危险事件不为空
            ll_hazardous_events.setVisibility(View.VISIBLE);
        } else {
            ll_hazardous_events.setVisibility(View.GONE);
        }
    }

    /**
     * sos selects the SOS map URL instead of the regular static map.
     */
    private void showMap(boolean sos, SFLocationBean locationBean) {
        if (locationBean != null) {
            tvLocationTime.setText(CommonUtils.formatTime(PeopleDetailActivity.this, locationBean.getTimestamp()));
            tvLastUpdateTime.setText(getString(R.string.last_update, CommonUtils.formatTime(PeopleDetailActivity.this, locationBean.getTimestamp())));
            // Reverse-geocode the location off the main thread and show the first address line
            Observable.create((Observable.OnSubscribe<String>) emitter -> {
                List<Address> list = MapsUtils.geocodeAddresses(this, new LocalLatLng(locationBean.getLa(), locationBean.getLo()));
                // A null or empty geocoder result emits null, which clears the address text.
                if (list == null || list.isEmpty()) {
                    emitter.onNext(null);
                    return;
                }
                Address address = list.get(0);
                emitter.onNext(address.getAddressLine(0));
            }).compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(address -> {
                        tvAddress.setText(address);
                    }, Throwable::printStackTrace);
            String url = sos ? StaticMapUtils.getSosMapUrl(this, locationBean.getLa(), locationBean.getLo()) : StaticMapUtils.getStaticMapUrl(this, locationBean.getLa(), locationBean.getLo());
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(url)
                    .placeholder(R.drawable.map_placeholder);
            requestBuilder.into(ivMap);
        } else {
            // No location: show the placeholder image and clear the address and time so values
            // from an earlier location do not remain.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.drawable.map_placeholder).placeholder(R.drawable.map_placeholder);
            requestBuilder.into(ivMap);
            tvAddress.setText(null);
            tvLocationTime.setText(null);
        }
    }


    @Subscribe
    public void onPeopleListRefreshedEvent(PeopleRefreshEvent event) {
        // Ignores the event before a person is set or when the cache no longer holds this id;
        // otherwise redraws from the cached copy and refetches the details.
        if (mPeopleModel == null) {
            return;
        }
        PeopleModel currentPeople = PeopleHelper.getInstance().getCareForById(mPeopleModel.getId());
        if (currentPeople == null) {
            return;
        }
        mPeopleModel = currentPeople;
        refreshPeople(mPeopleModel);
        reqPeopleInfo();
    }

    @OnClick(R.id.tv_edit)
    public void onEditClick() {
        // mGreenZones is null until the first successful fetch and is passed on as it is.
        GreenZonesListActivity.open(PeopleDetailActivity.this, mPeopleModel.getId(), mGreenZones);
    }
}
