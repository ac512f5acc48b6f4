/*
 * Shows the signed-in user's own status: a map of their position, the neighbourhood safety level,
 * a nearby-hazard notice, the SOS state and the avatars of people who may see them. A
 * LocationProvider started in initData() feeds each fix into mLocation. That value drives the map
 * image, the neighbourhood badge and a postal-code lookup, which chains into a neighbourhood
 * request that fills mNhModel. SOS state is read from the shared PeopleHelper singleton on every
 * resume and after cancelling, and refreshPermission() rebuilds the avatar list from it. The SOS
 * button either starts SendSosActivity or, while an SOS is running, confirms and sends a cancel
 * request.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.abroad.SendSosActivity;
import com.zenmebex.swiftfinder.location.LocationReporter;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MeDetailActivity extends BaseActivity {

    private static final String TAG = "MeDetailActivity";

    @BindView(R.id.iv_map)
    RoundedImageView ivMap;
    @BindView(R.id.ll_neighborhood)
    LinearLayout llNeighborhood;
    @BindView(R.id.nh_view)
    NhView nhView;
    @BindView(R.id.rv_visible)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nobody)
    TextView tvNobody;
    @BindView(R.id.tv_sos_title)
    TextView tv_sos_title;
    @BindView(R.id.tv_sos_time)
    TextView tv_sos_time;
    @BindView(R.id.tv_sos_send)
    TextView tv_sos_send;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_hazardous_events)
    LinearLayout ll_hazardous_events;

    /**
     * Held so cancelSos() can dismiss the confirmation dialog it was invoked from.
     */
    private AlertDialog cancelDialog;
    /**
     * Created in initData() and stopped in onDestroy().
     */
    private LocationProvider manager;
    /**
     * Latest fix from manager; null until the first callback, and read by showMap(),
     * refreshNhState() and the map click.
     */
    private Location mLocation;
    /**
     * Neighbourhood for the latest fix, set only by a successful reqNhInfo() response; when it is
     * null or has no id, the neighbourhood badge stays hidden.
     */
    private NeighbourhoodModel mNhModel;

    public static void open(Context context) {
        context.startActivity(new Intent(context, MeDetailActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_me_detail;
    }

    @Override
    protected void initTitle() {
        UserProfile info = DataModel.getInstance().getUserHelper().getUserInfo();
        new TitleBar.Builder(this)
                .setAvatarUrl(TextUtils.isEmpty(info.getAvatar()) ? info.getUserIconUrl() : info.getAvatar())
                .setTitle(getString(R.string.people_me))
                .build();
    }

    @Override
    protected void initView() {
        // Runs before any location fix exists, so the badge starts hidden and the hazard check
        // receives a null location.
        refreshNhState();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, without waiting for the locating request to
                // finish.
                LocationReporter.getInstance().startLocating(getContext());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the list of people shown as able to see the user. While an SOS is active (status 1),
     * every person who cares for the user is listed; otherwise each person is kept according to
     * their permission and to whether the user's id appears in any other place's people list.
     * Example: with three carers, no SOS and the user in no place's list, only the carers whose
     * permission allows the outside-safety-zone view are shown.
     */
    private void refreshPermission() {
        List<PeopleModel> cuurList = PeopleHelper.getInstance().getPeopleCareForMeList();
        List<PeopleModel> showList = new ArrayList<>();
        if (PeopleHelper.getInstance().getSosModel() != null && (PeopleHelper.getInstance().getSosModel().getSos_status() == 1)) {
            showList.addAll(cuurList);
        } else {
            for (PeopleModel model : cuurList) {
                PeoplePermissionModel.PermissionModel pModel = PeoplePermissionModel.getPermission(model.getPermission());
                boolean inlist = false;
                // Sets inlist when the owner's user id appears in any other place's people list;
                // places with a null list are skipped.
                for (PlacesModel placeModel : PlaceInfoCache.getInstance().getOtherPlaces()) {
                    List<PeopleModel> peopleList = placeModel.getPeopleList();
                    if (peopleList != null) {
                        for (PeopleModel peopleModel : peopleList) {
                            if (TextUtils.equals(peopleModel.getId(), DataModel.getInstance().getUserHelper().getOwnerUserId())) {
                                inlist = true;
                                break;
                            }
                        }
                    }
                }

                // Inside a place, the carer needs the view-current-location permission; outside
                // every place, the outside-safety-zone permission decides.
                if (inlist) {
                    if (pModel.isViewCurrentLocation()) {
                        showList.add(model);
                    }
                } else {
                    if (pModel.isSafetyZoneOutsideCurrentLocation()) {
                        showList.add(model);
                    }
                }

            }
        }

        // With nobody to show, the adapter is removed so old avatars vanish and the empty-state
        // text takes their place.
        if (showList.size() == 0) {
            tvNobody.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        } else {
            tvNobody.setVisibility(View.GONE);
            // A fresh horizontal layout manager and adapter are built on every call, replacing
            // whatever the last refresh bound.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            CareForMeAdapter adapter = new CareForMeAdapter(R.layout.item_avatar, showList);
            adapter.bindToRecyclerView(recyclerView);
        }
    }

    @Override
    protected void initData() {
        manager = new LocationProvider(this);
        // Order matters: mLocation is stored first because refreshNhState() and showMap() read it,
        // and reqPostalCode() starts the lookup that later updates mNhModel.
        manager.setLocationListener(location -> {
            mLocation = location;
            refreshNhState();
            reqPostalCode(mLocation);
            showMap();
        });

        manager.start();
    }

    /**
     * Picks the static map URL. Without an active SOS it centres on the current fix; during an SOS
     * it uses the SOS model's own location and falls back to the current fix when that is null.
     * mLocation must be non-null on both fallback paths.
     */
    private void showMap() {
        String url;
        if (PeopleHelper.getInstance().getSosModel() == null
                || PeopleHelper.getInstance().getSosModel().getSos_status() != 1) {
            url = StaticMapUtils.getStaticMapUrl(this, mLocation.getLatitude(), mLocation.getLongitude());
        } else {
            if (PeopleHelper.getInstance().getSosModel().getLocation() != null) {
                url = StaticMapUtils.getSosMapUrl(this, PeopleHelper.getInstance().getSosModel().getLocation().getLa(),
                        PeopleHelper.getInstance().getSosModel().getLocation().getLo());
            } else {
                url = StaticMapUtils.getSosMapUrl(this, mLocation.getLatitude(), mLocation.getLongitude());
            }
        }
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.map_placeholder)
                .into(ivMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed here so that returning from SendSosActivity or another screen shows the
        // current SOS state and visibility list.
        refreshSos();
        refreshPermission();
        // During an active SOS with a known location, the map switches to the SOS map even before
        // any new fix arrives.
        if (PeopleHelper.getInstance().getSosModel() != null && (PeopleHelper.getInstance().getSosModel().getSos_status() == 1)
                && PeopleHelper.getInstance().getSosModel().getLocation() != null) {
            String url = StaticMapUtils.getSosMapUrl(this, PeopleHelper.getInstance().getSosModel().getLocation().getLa(),
                    PeopleHelper.getInstance().getSosModel().getLocation().getLo());
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.map_placeholder)
                    .into(ivMap);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before teardown so the listener no longer writes into a destroyed
        // screen.
        manager.stop();
        super.onDestroy();
    }

    private void refreshNhState() {
        // An empty neighbourhood id is treated like having no neighbourhood at all.
        if (mNhModel == null || TextUtils.isEmpty(mNhModel.getNeighbourhoodId())) {
            nhView.setVisibility(View.GONE);
        } else {
            nhView.setVisibility(View.VISIBLE);
            nhView.setNhState(mNhModel.getSafetyLevel());
            // The map's border colour follows the same safety level shown on the badge.
            ivMap.setBorderColor(CommonUtils.getLevelColor(this, mNhModel.getSafetyLevel()));
        }
        // The hazard section shows only when findNearbyShooting returns something for the current
        // location.
        if (null != CommonUtils.findNearbyShooting(this, mLocation)) {
            ll_hazardous_events.setVisibility(View.VISIBLE);
        } else {
            ll_hazardous_events.setVisibility(View.GONE);
        }
    }

    private void refreshSos() {
        SosModel model = PeopleHelper.getInstance().getSosModel();
        // With no model or status 0, the panel shows dashes and a send button; any other status
        // shows the SOS label, the time since it started and a cancel button.
        if (model == null || model.getSos_status() == 0) {  //正常
            tv_sos_title.setText("--");
            tv_sos_time.setText("--");
            tv_sos_send.setText(getString(R.string.abroad_sos_me_send));
            tv_sos_send.setBackgroundResource(R.drawable.bg_abroad_sos_me_send);
            tv_sos_send.setTextColor(getResources().getColor(R.color.text_color15));
        } else {    //sos中
            tv_sos_title.setText("SOS");
            tv_sos_time.setText(getString(R.string.last_send_time, CommonUtils.getTimeAgo(this, model.getSos_start_time_ms())));
            tv_sos_send.setText(getString(R.string.abroad_sos_me_cancel));
            tv_sos_send.setBackgroundResource(R.drawable.bg_abroad_sos_me_cancel);
            tv_sos_send.setTextColor(getResources().getColor(R.color.text_color1));
        }
    }

    /**
     * Runs the geocoding call on the IO scheduler and delivers its result on the main thread. A
     * neighbourhood request follows on both success and failure; after an error it passes an empty
     * postal code together with the location.
     */
    private void reqPostalCode(Location location) {
        MeDetailActivity activity = this;
        addSubscription(Observable.create((Observable.OnSubscribe<Object>) emitter -> {
            try {
                emitter.onNext(MapsUtils.getPostcodeWithContext(activity, location.getLatitude(), location.getLongitude()));
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(s -> reqNhInfo((String) s, location), throwable -> {
                    reqNhInfo("", location);
                    throwable.printStackTrace();
                }));
    }

    @OnClick(R.id.iv_map)
    public void onMapClick() {
        EventTracker.trackEvent("click_status", TAG, "showMeBigMap");

        // Passes whatever neighbourhood and location are current, and both may still be null
        // before the first fix and response.
        NeighbourhoodActivity.open(this, mNhModel, mLocation);
    }

    @OnClick(R.id.tv_sos_send)
    public void onSosSend() {

        SosModel model = PeopleHelper.getInstance().getSosModel();
        // Starting an SOS needs at least one person who cares for the user; with none, a
        // non-cancelable alert explains this and nothing is sent.
        if (model == null || model.getSos_status() == 0) {
            if (PeopleHelper.getInstance().getPeopleCareForMeList() == null
                    || PeopleHelper.getInstance().getPeopleCareForMeList().size() == 0) {
                new AlertDialog.Builder(this).setTitle(R.string.alert)
                        .setMessage(getString(R.string.abroad_sos_no_people_care_for_me))
                        .setPositiveButton(R.string.okay, null)
                        .setCancelable(false)
                        .show();

                return;
            }
            SendSosActivity.open(this);
        } else {
            // During an SOS the button cancels instead, once the user confirms with Yes.
            cancelDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.abroad_sos_me_dialog_disc_cancel))
                    .setPositiveButton(R.string.yes, (dialog, which) -> cancelSos())
                    .setNegativeButton(R.string.no, null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Sends the SOS update request built with 0 and null, showing a loading indicator until it
     * returns. On success it stores the server's SOS model in PeopleHelper, then refreshes the SOS
     * panel and the visibility list.
     */
    private void cancelSos() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }

        showLoading();
        addSubscription(HttpHelper.getApiService().sosUpdate(SosReqParamUtil.sendSosParam(0, null))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        PeopleHelper.getInstance().setSosModel(response.getSos());
                        refreshSos();
                        refreshPermission();
                        // showMap() dereferences mLocation on some paths, so the map is redrawn
                        // only once a fix exists.
                        if (mLocation != null) {
                            showMap();
                        }
                    } else {
                        // On a failed response, and likewise on a network error below, the local
                        // SOS state is left unchanged and a toast is shown.
                        showToast(getString(R.string.send_failed));
                        Logger.logError(TAG, "send sos " + response.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    showToast(getString(R.string.send_failed));
                    Logger.logException(TAG, throwable);
                }));
    }

    /**
     * Shows one avatar per visible person, falling back to the settings-login icon when the image
     * fails to load.
     */
    private class CareForMeAdapter extends BaseQuickAdapter<PeopleModel, BaseViewHolder> {

        CareForMeAdapter(int layoutResId, @Nullable List<PeopleModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PeopleModel item) {
            Glide.with(MeDetailActivity.this)
                    .load(item.getAvatar())
                    .error(R.drawable.ic_settings_login)
                    .into((ImageView) (helper.getView(R.id.iv_avatar)));
        }
    }

    /**
     * Fetches the neighbourhood for the postal code and location. Only a successful response
     * replaces mNhModel, so a failure keeps the previous value and the badge unchanged.
     */
    private void reqNhInfo(String postalCode, Location location) {
        addSubscription(HttpHelper.getApiService().getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(postalCode, location))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        mNhModel = response.getNeighbourhood();
                        refreshNhState();
                    } else {
                        Logger.logError(TAG, "get neighbourhood failed " + response.getErrorMsg());
                    }
                }, Throwable::printStackTrace));
    }
}
