/*
 * Shows a horizontal strip holding the signed-in user and the people they care for, and below it a
 * detail card for the selected entry: the user's own card (MeView) or a cared-for person's card
 * (PeopleView), each with a static map and an outbreak summary looked up by postal code. The
 * people list response passes through getPeoples into the adapter. A tap sets mPeopleModel and
 * isSelf, and reqPeopleInfoWhenClick and reqNcovInfo then fetch data and end in showContainer,
 * which swaps the visible card. Location fixes fill mLocation and start the neighbourhood chain
 * (reqPostalCode, then reqNhInfo) and the user's outbreak request. The shared fields are written
 * by asynchronous callbacks as each response arrives, and EventBus events reload the list or reset
 * the selection to the user.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.model.NcovDetailModel;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.response.DelCaredforResponse;
import com.zenmebex.base_model.response.GetUserInfoResponse;
import com.zenmebex.base_model.response.ListPeoplesResponse;
import com.zenmebex.base_model.response.NcovDetailResponse;
import com.zenmebex.base_model.response.NeighbourhoodResponse;
import com.zenmebex.base_model.response.SosResponse;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.event.DismissEvent;
import com.zenmebex.swiftfinder.event.PeopleRefreshEvent;
import com.zenmebex.swiftfinder.component.abroad.PermissionConfigurationActivity;
import com.zenmebex.swiftfinder.component.family.AddPeopleActivity;
import com.zenmebex.swiftfinder.component.family.event.AcceptInviteEvent;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.greenzone.GreenZonesListActivity;
import com.zenmebex.swiftfinder.component.ncov.NcovActivity;
import com.zenmebex.swiftfinder.location.LocationReporter;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Requests are registered through addSubscription from BaseFragment. The card area shows exactly
 * one of four views at a time: tvLoading, llFailed, meView or peopleView.
 */
public class SafetyPeopleFragment extends BaseFragment implements BaseView {
    private static final String TAG = "SafetyPeopleFragment";

    /**
     * True while the selected strip entry is not a cared-for person. It is set from the tapped
     * item's view type and reset to true after a delete, and onReloadClick and
     * reqPeopleInfoWhenClick branch on it.
     */
    private boolean isSelf = true;
    /**
     * Neighbourhood of the user's own location, filled only by a successful reqNhInfo response.
     * Until then MeView and SafetyNeighbourhoodActivity receive null.
     */
    NeighbourhoodModel mMeNhModel;
    /**
     * Neighbourhood of the selected cared-for person, replaced by each successful getUserInfo
     * response.
     */
    private NeighbourhoodModel mPeopleNhModel;
    Unbinder unbinder;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.ll_failed)
    LinearLayout llFailed;
    @BindView(R.id.tv_people_no_permission)
    TextView tvPeopleNoPermission;
    @BindView(R.id.view_people)
    PeopleView peopleView;
    @BindView(R.id.view_me)
    MeView meView;
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;
    @BindView(R.id.iv_map)
    RoundedImageView ivMap;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created by initAdapter, which runs on the first successful list load and again after a
     * delete.
     */
    private SafetyPeopleAdapter mAdapter;
    /**
     * The selected entry. When it is null or has an empty id it means the user, as onMapClick and
     * getPeoples test. After getUserInfo succeeds it holds the full server model rather than the
     * tapped strip item.
     */
    private PeopleModel mPeopleModel;
    /**
     * Derived in showContainer for a person's card and read later by onMapClick to decide whether
     * the big map may open.
     */
    private PeoplePermissionModel.PermissionModel permissionModel;
    /**
     * Strip items in order: the user at index 0 (type 0), one type 1 item per cared-for person,
     * then a type 2 add tile.
     */
    private List<MultiItemModel> mPeoples;
    /**
     * Last outbreak summary for the user. reqDeleteCareFor and onSendSosSuccessEvent reuse it to
     * redraw the user's card without a new request.
     */
    private NcovDetailModel mMeNcovDetailModel;
    /**
     * Last fix from LocationProvider. It is null until the first callback, and requests made
     * before then use latitude and longitude 0.
     */
    Location mLocation;
    /**
     * Relieved areas of the selected person from getUserInfo, passed on to the green zone list and
     * the neighbourhood screens.
     */
    private ArrayList<PlacesModel> mGreenZones;

    /**
     * Status code of the most recent outbreak response, -1 before any response arrives. Both cards
     * receive it through showNcov.
     */
    private int mStatusCode = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_safety, container, false);
        // Binding must happen before initView, because initSwipeRefreshLayout and showLoadingView
        // touch the bound views. The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Created only when location permission is present, in initView or locationPermissonGrand. It
     * is stopped in onDestroyView.
     */
    private LocationProvider manager;

    /**
     * Queues the first list load and shows the loading text. It then either draws the user's card
     * without data, when permission is missing, or starts location updates.
     */
    private void initView() {
        initSwipeRefreshLayout();
        showLoadingView();

        if (haveNoLocationPermission()) {
            // With a null summary and no permission, showContainer draws MeView's no-permission UI
            // instead of leaving the loading text up.
            showContainer(0, null, null);
        } else {
            manager = new LocationProvider(getContext());
            manager.setLocationListener(location -> {
                mLocation = location;
                // Every fix, not only the first, issues both requests. Because the outbreak
                // request passes isMe true, its response draws the user's card whatever entry is
                // selected at that moment.
                reqPostalCode(mLocation);
                reqNcovInfo(true, mLocation.getLatitude(), mLocation.getLongitude());
            });
            manager.start();
        }
    }

    /**
     * Called when permission is granted after start-up. Unlike initView, each fix here only starts
     * the neighbourhood chain and never the outbreak request.
     */
    public void locationPermissonGrand() {
        manager = new LocationProvider(getContext());
        manager.setLocationListener(location -> {
            mLocation = location;
            reqPostalCode(mLocation);
        });
        manager.start();
    }

    /**
     * Builds the strip items and binds a new adapter to rvPeople on every call. Change animations
     * are turned off so that selection toggles repaint without a cross-fade.
     */
    private void initAdapter(List<PeopleModel> list) {
        mPeoples = getPeoples(list);
        mAdapter = new SafetyPeopleAdapter(mPeoples, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPeople.setLayoutManager(layoutManager);
        if (rvPeople.getItemAnimator() != null) {
            ((SimpleItemAnimator) (rvPeople.getItemAnimator())).setSupportsChangeAnimations(false);
            rvPeople.getItemAnimator().setChangeDuration(0L);
        }
        // Checked before bindToRecyclerView attaches the new adapter, so the touch listener is
        // added only on the first build. Adding it on every rebuild would stack listeners and run
        // each tap once per rebuild.
        boolean firstList = rvPeople.getAdapter() == null;
        mAdapter.bindToRecyclerView(rvPeople);
        rvPeople.setHasFixedSize(true);

        if (firstList) rvPeople.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Only view type 1 (a cared-for person) clears isSelf. A tap on the user entry (0)
                // or on the add tile (2) sets it to true.
                isSelf = adapter.getItemViewType(position) != 1;
                int id = view.getId();
                // Selection is matched by id, so only the tapped person is flagged and the user
                // entry is cleared. Then the person's details are fetched.
                if (id == R.id.rl_people) {
                    mPeopleModel = ((MultiItemModel) adapter.getData().get(position)).getPeople();
                    for (MultiItemModel data : ((List<MultiItemModel>) adapter.getData())) {
                        if (data.getItemType() == 0) {
                            data.getPeople().setSelect(false);
                        } else if (data.getItemType() == 1) {
                            if (TextUtils.equals(data.getPeople().getId(), mPeopleModel.getId())) {
                                data.getPeople().setSelect(true);
                            } else {
                                data.getPeople().setSelect(false);
                            }
                        }
                    }
                    // A full-range notify is used because selection flags may have changed on any
                    // item, not just the tapped one.
                    mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                    reqPeopleInfoWhenClick();
                } else if (id == R.id.rl_me) {
                    // mPeopleModel becomes the user placeholder built in getPeoples, which never
                    // sets an id, so the id checks elsewhere treat it as the user.
                    mPeopleModel = ((MultiItemModel) adapter.getData().get(position)).getPeople();
                    for (MultiItemModel data : ((List<MultiItemModel>) adapter.getData())) {
                        if (data.getItemType() == 0) {
                            data.getPeople().setSelect(true);
                        } else if (data.getItemType() == 1) {
                            data.getPeople().setSelect(false);
                        }
                    }
                    mAdapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    showLoadingView();
                    // With no fix yet the request goes out for coordinates 0,0.
                    reqNcovInfo(true, mLocation == null ? 0 : mLocation.getLatitude(),
                            mLocation == null ? 0 : mLocation.getLongitude());
                } else if (id == R.id.fl_add) {
                    EventTracker.track("click_status", TAG, "addCareForPeople");
                    AddPeopleActivity.open(SafetyPeopleFragment.this.getContext(), 0);
                }
            }
        });
    }

    private void initSwipeRefreshLayout() {
        // Posting defers the first list load to a later main-thread pass instead of running it
        // inside onCreateView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                reqPeopleList(false);
            }
        });

        //请求数据
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh swaps in fresh list data and, in parallel, refreshes the card of the
            // current selection.
            reqPeopleList(true);
            reqPeopleInfoWhenClick();
        });
    }

    /**
     * With replaceData true, new items go into the existing adapter. With false, initAdapter
     * rebuilds it, and that only happens while rvPeople is still bound. The spinner is stopped on
     * every outcome.
     */
    public void reqPeopleList(boolean replaceData) {
        setRefreshState(true);
        addSubscription(HttpHelper.getApiService().getListPeoples(PeopleReqParamUtil.getListPeoples())
                .compose(RxSchedulers.<ListPeoplesResponse>ioToMainTransformer())
                .subscribe(response -> {
                    setRefreshState(false);

                    if (response.success()) {
                        // Posted on every successful load, whichever branch follows, so other
                        // screens can refresh too.
                        EventBus.getDefault().post(new PeopleRefreshEvent());
                        if (replaceData) {
                            mPeoples = getPeoples(response.getCareforList());
                            mAdapter.setNewData(mPeoples);
                            mAdapter.notifyDataSetChanged();
                        } else if (rvPeople != null) {
                            initAdapter(response.getCareforList());
                        }
                    } else {
                        Logger.logInfo(TAG, "get people failed " + response.getErrorMsg());
                    }
                    // Runs after both success and failure responses, but not when the request
                    // throws.
                    if (getContext() != null) LocationReporter.getInstance().startLocating(getContext());
                }, throwable -> {
                    throwable.printStackTrace();
                    setRefreshState(false);
                    Logger.logInfo(TAG, "get people exception " + throwable.toString());
                }));
    }

    /**
     * For the user, or with nothing selected, this falls through to the user's outbreak request.
     * Otherwise it loads the person's profile, neighbourhood and green zones, then requests the
     * outbreak summary at the person's reported location, which ends in showContainer with type 1.
     */
    private void reqPeopleInfoWhenClick() {
        if (mPeopleModel == null || isSelf) {
            reqNcovInfo(true, mLocation == null ? 0 : mLocation.getLatitude(),
                    mLocation == null ? 0 : mLocation.getLongitude());
            return;
        }
        showLoadingView();
        addSubscription(HttpHelper.getApiService().getUserInfo(PeopleReqParamUtil.getUserInfo(mPeopleModel.getId()))
                .compose(RxSchedulers.<GetUserInfoResponse>ioToMainTransformer())
                .subscribe(response -> {
                    setRefreshState(false);
                    if (response.success()) {
                        mPeopleNhModel = response.getNeighbourhood();
                        mGreenZones = response.getRelievedAreaList();
                        mPeopleModel = response.getPeople();
                        SFLocationBean location = mPeopleModel.getLocation();
                        // A person with no reported location is looked up at 0,0.
                        reqNcovInfo(false, location == null ? 0 : location.getLa(),
                                location == null ? 0 : location.getLo());
                    } else {
                        setRefreshState(false);
                        showEmptyView("reqPeopleInfoWhenClick status code not 0");
                        Logger.logInfo(TAG, "get people info failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    setRefreshState(false);
                    showEmptyView("reqPeopleInfoWhenClick thowable");
                    throwable.printStackTrace();
                }));

    }

    /**
     * Shows the failure panel with its reload button. The argument is used only for logging.
     */
    private void showEmptyView(String log) {
        Logger.logInfo(TAG, "showEmptyView: " + log);
        meView.setVisibility(View.GONE);
        peopleView.setVisibility(View.GONE);
        llFailed.setVisibility(View.VISIBLE);
        tvLoading.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        meView.setVisibility(View.GONE);
        peopleView.setVisibility(View.GONE);
        llFailed.setVisibility(View.GONE);
        tvLoading.setVisibility(View.VISIBLE);
    }

    private void setRefreshState(boolean isRefresh) {
        if (swipeRefreshLayout != null) {
            // The null check covers callbacks that arrive after onDestroyView, because unbinding
            // clears the ButterKnife fields.
            swipeRefreshLayout.setRefreshing(isRefresh);
        }
    }

    @OnClick(R.id.tv_reload)
    public void onReloadClick() {
        if (isSelf) {
            showLoadingView();
            reqNcovInfo(true, mLocation == null ? 0 : mLocation.getLatitude(),
                    mLocation == null ? 0 : mLocation.getLongitude());
        } else {
            reqPeopleInfoWhenClick();
        }
    }

    /**
     * Checks run in the same order showContainer uses for the thumbnail. The user entry opens the
     * user's neighbourhood. A person in an active SOS (status 1) opens the big map whatever the
     * permissions. A person inside a relieved area needs the view-current-location permission, and
     * anyone else needs the outside-zone permission. Without the needed permission, the permission
     * settings for that person open.
     */
    @OnClick(R.id.iv_map)
    public void onMapClick() {
        if (mPeopleModel == null || TextUtils.isEmpty(mPeopleModel.getId())) {//me
            SafetyNeighbourhoodActivity
                    .open(getContext(), mMeNhModel, mLocation);
        } else {
            if (mPeopleModel.getSos() != null && mPeopleModel.getSos().getSos_status() == 1) {
                EventTracker.track("click_status", "SafetyPeopleFragment",
                        "showCaredforBigMap");
                SafetyNeighbourhoodActivity
                        .open(getContext(), mPeopleNhModel, mPeopleModel, mGreenZones);
            } else if (mPeopleModel.getInRelievedAreaIdList() != null && mPeopleModel
                    .getInRelievedAreaIdList().size() > 0) {
                if (permissionModel.isViewCurrentLocation()) {
                    EventTracker.track("click_status", "SafetyPeopleFragment",
                            "showCaredforBigMap");
                    SafetyNeighbourhoodActivity
                            .open(getContext(), mPeopleNhModel, mPeopleModel, mGreenZones);
                } else {
                    PermissionConfigurationActivity.open(getContext(),
                            mPeopleModel.getId(), true);
                }
            } else if (permissionModel.isSafetyZoneOutsideCurrentLocation()) {
                EventTracker.track("click_status", "SafetyPeopleFragment",
                        "showCaredforBigMap");
                SafetyNeighbourhoodActivity
                        .open(getContext(), mPeopleNhModel, mPeopleModel, mGreenZones);
            } else {
                PermissionConfigurationActivity.open(getContext(),
                        mPeopleModel.getId(), true);
            }
        }
    }

    /**
     * isSos picks the SOS-style static map URL. A null location loads the placeholder drawable
     * itself, which replaces the previous person's map instead of leaving it on screen.
     */
    private void showMap(boolean isSos, SFLocationBean locationModel) {
        if (locationModel != null) {
            String url;
            if (isSos) {
                url = StaticMapUtils.getSosMapUrl(getContext(),
                        locationModel.getLa(), locationModel.getLo());
            } else {
                url = StaticMapUtils.getStaticMapUrl(getContext(),
                        locationModel.getLa(), locationModel.getLo());
            }
            ((RequestBuilder) Glide.with(this).load(url).placeholder(R.drawable.map_placeholder)).into(ivMap);
        } else {
            ((RequestBuilder) Glide.with(this).load(Integer.valueOf(R.drawable.map_placeholder))
                    .placeholder(R.drawable.map_placeholder)).into(ivMap);
        }
    }

    private void showSelfMap() {
        // The person-only permission hint is hidden because this is the user's card. When
        // mLocation is set, an SOS location stored in PeopleHelper takes precedence over the
        // current fix.
        tvPeopleNoPermission.setVisibility(View.GONE);
        // SOS map while an SOS is active, otherwise the plain static map of the current location
        String mapUrl = mLocation != null ? PeopleHelper.getInstance().getSosModel() != null &&
                PeopleHelper.getInstance().getSosModel().getSos_status() == 1 ?
                PeopleHelper.getInstance().getSosModel().getLocation() != null ?
                        StaticMapUtils.getSosMapUrl(getContext(), PeopleHelper.getInstance()
                                        .getSosModel().getLocation().getLa(),
                                PeopleHelper.getInstance()
                                        .getSosModel().getLocation().getLo()) : StaticMapUtils
                        .getSosMapUrl(getContext(), mLocation.getLatitude(), mLocation.getLongitude
                                ()) : StaticMapUtils.getStaticMapUrl(getContext(),
                mLocation.getLatitude(), mLocation.getLongitude()) : "";
        ((RequestBuilder) Glide.with(this).load(mapUrl).placeholder(R.drawable.map_placeholder)).into(ivMap);
    }

    /**
     * Works in two stages: reverse-geocode the coordinates to a postal code on the io scheduler,
     * then request the outbreak summary for that code. CommonUtils.isAlwaysAllowed selects the
     * Mapbox endpoint or the other one. isMe selects which card the result draws.
     */
    private void reqNcovInfo(boolean isMe, double latitude, double longitude) {
        LocalLatLng loc = new LocalLatLng(latitude, longitude);
        // The request language is "cn" only when the notification_language resource equals "cn".
        // Every other locale sends "en".
        String lang = TextUtils.equals("cn", getString(R.string.notification_language)) ?
                "cn" : "en";
        addSubscription(Observable.create((Observable.OnSubscribe<String>) subscriber ->
                subscriber.onNext(MapsUtils.getPostcodeFromLocation(getContext(), loc)))
                .compose(RxSchedulers.<String>ioToMainTransformer())
                .subscribe(postalCode -> {
                    if (CommonUtils.isAlwaysAllowed()) {
                        addSubscription(HttpHelper.getNcovAPi().getNcovDetailMapbox(
                                ReqParamUtil.getNcovDetailParamMapbox(lang, postalCode))
                                .compose(RxSchedulers.<NcovDetailResponse>ioToMainTransformer())
                                .subscribe(response -> {
                                    setRefreshState(false);
                                    // Recorded before the branch so that a failed response still
                                    // reaches showNcov, which then gets a null summary.
                                    mStatusCode = response.getStatusCode();
                                    if (response.success()) {
                                        if (isMe) {
                                            mMeNcovDetailModel = response.getNcov_summary();
                                            showContainer(0, null, response.getNcov_summary());
                                        } else {
                                            showContainer(1, mPeopleModel, response.getNcov_summary());
                                        }
                                    } else {
                                        if (isMe) {
                                            // The user's summary is stored even for a failed
                                            // response, so later redraws reuse whatever the
                                            // response carried.
                                            mMeNcovDetailModel = response.getNcov_summary();
                                            showContainer(0, null, null);
                                        } else {
                                            showContainer(1, mPeopleModel, null);
                                        }
                                    }
                                }, throwable -> {
                                    setRefreshState(false);
                                    showEmptyView("mapbox reqNcovInfo throwable");
                                    throwable.printStackTrace();
                                }));
                    } else {
                        addSubscription(HttpHelper.getNcovAPi().getNcovDetail(
                                ReqParamUtil.getNcovDetailParam(lang, postalCode))
                                .compose(RxSchedulers.<NcovDetailResponse>ioToMainTransformer())
                                .subscribe(response -> {
                                    // Stores the status code exactly as the Mapbox branch does, so
                                    // both cards read it the same way.
                                    mStatusCode = response.getStatusCode();
                                    if (response.success()) {
                                        if (isMe) {
                                            mMeNcovDetailModel = response.getNcov_summary();
                                            showContainer(0, null, response.getNcov_summary());
                                        } else {
                                            showContainer(1, mPeopleModel, response.getNcov_summary());
                                        }
                                    } else {
                                        if (isMe) {
                                            mMeNcovDetailModel = response.getNcov_summary();
                                            showContainer(0, null, null);
                                        } else {
                                            showContainer(1, mPeopleModel, null);
                                        }
                                    }
                                }, throwable -> {
                                    setRefreshState(false);
                                    showEmptyView("google reqNcovInfo throwable");
                                    throwable.printStackTrace();
                                }));
                    }
                }, throwable -> {
                    setRefreshState(false);
                    throwable.printStackTrace();
                }));
    }


    /**
     * Returns true when either the fine or the coarse permission is missing, so both are needed.
     */
    final boolean haveNoLocationPermission() {
        return !PermissionRequest.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                || !PermissionRequest.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Type 0 draws the user's card. Any other type draws a person's card and dereferences model,
     * which must then be non-null. Each call registers a fresh click listener on the card.
     */
    private void showContainer(int type, PeopleModel model, NcovDetailModel ncovModel) {
        if (type == 0) {//me
            // The no-permission UI is shown first, and the detail, outbreak and SOS sections are
            // still filled in afterwards.
            if (haveNoLocationPermission()) {
                meView.showNoPermissionUi();
            }

            meView.showDetail(mLocation, mMeNhModel);
            meView.showNcov(mStatusCode, ncovModel);
            meView.showSos(PeopleHelper.getInstance().getSosModel());
            showSelfMap();
            meView.setOnItemClickListener(new MeView.OnItemClick() {
                @Override
                public void onSafetyLevelClick() {
                    // Without location permission these taps on the user's card do nothing.
                    if (!haveNoLocationPermission()) {
                        SafetyNeighbourhoodActivity.open(getContext(), mMeNhModel, mLocation, true,
                                false);
                    }
                }

                @Override
                public void onEmEventClick() {
                    if (!haveNoLocationPermission()) {
                        SafetyNeighbourhoodActivity.open(getContext(), mMeNhModel, mLocation, false,
                                true);
                    }
                }

                @Override
                public void onSosClick() {
                    // Tapping SOS on the user's card asks for confirmation. Only the positive
                    // button calls cancelSos, and the dialog cannot be dismissed by back or by an
                    // outside tap.
                    new AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.abroad_sos_me_dialog_disc_cancel))
                            .setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            cancelSos();
                                        }
                                    })
                            .setNegativeButton(R.string.no, null)
                            .setCancelable(false)
                            .show();
                }

                @Override
                public void onNcovClick() {
                    NcovActivity.open(SafetyPeopleFragment.this.getContext(), true, mLocation);
                }
            });
            peopleView.setVisibility(View.GONE);
            llFailed.setVisibility(View.GONE);
            meView.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.GONE);
        } else {
            // Recomputed on every redraw from the model's raw permission value, so onMapClick sees
            // the permissions of the last person drawn.
            permissionModel =
                    PeoplePermissionModel.getPermission(model.getPermission());
            peopleView.showNoLocationPermission(mPeopleModel);
            if (model.getSos() != null && model.getSos().getSos_status() == 1) {
                tvPeopleNoPermission.setVisibility(View.GONE);
                SFLocationBean bean = null;
                // When both locations exist, the one with the larger timestamp wins. For example,
                // an SOS timestamp of 1000 against a regular one of 1200 uses the regular
                // location. Otherwise whichever exists is used, and when both are null the
                // placeholder is drawn.
                if (model.getSos().getLocation() != null && model.getLocation() != null) {
                    bean = model.getSos().getLocation().getTimestamp() > model.getLocation()
                            .getTimestamp() ? model.getSos().getLocation() : model.getLocation();
                } else if (model.getSos().getLocation() != null) {
                    bean = model.getSos().getLocation();
                } else {
                    bean = model.getLocation();
                }

                showMap(true, bean);
            } else if (model.getInRelievedAreaIdList() != null && model.getInRelievedAreaIdList
                    ().size() > 0) {
                // A non-empty relieved-area list means the person is inside one of their zones,
                // which requires the view-current-location permission.
                if (permissionModel.isViewCurrentLocation()) {
                    tvPeopleNoPermission.setVisibility(View.GONE);
                    showMap(false, model.getLocation());
                } else {
                    tvPeopleNoPermission.setVisibility(View.VISIBLE);
                    tvPeopleNoPermission.setText(getString(R.string.people_detail_no_permission,
                            getString(R.string.people_permission_safety_zone_inside_current_location)));
                    showMap(false, null);
                }
            } else {
                // Outside every zone, the outside-zone permission decides between the real map and
                // the placeholder with a hint.
                if (permissionModel.isSafetyZoneOutsideCurrentLocation()) {
                    tvPeopleNoPermission.setVisibility(View.GONE);
                    showMap(false, model.getLocation());
                } else {
                    tvPeopleNoPermission.setVisibility(View.VISIBLE);
                    tvPeopleNoPermission.setText(getString(R.string.people_detail_no_permission,
                            getString(R.string.people_permission_safety_zone_outside_current_location)));
                    showMap(false, null);
                }
            }

            peopleView.showDetail(model,mPeopleNhModel);
            peopleView.showNcov(mPeopleModel, mStatusCode, ncovModel);
            peopleView.setOnItemClickListener(new PeopleView.OnItemClick() {
                @Override
                public void onPgClick() {
                    SendPgActivity.open(getContext(), mPeopleModel);
                }

                @Override
                public void onMoreClick() {
                    showDialog();
                }

                @Override
                public void onGreenZoneClick() {
                    GreenZonesListActivity.open(getContext(), mPeopleModel.getId(), mGreenZones);
                }

                @Override
                public void onSafetyLevelClick() {
                    // The detail screen opens only when peopleView.inSos reports true. Otherwise a
                    // dialog names the permission that is missing.
                    if (peopleView.inSos(mPeopleModel)) {
                        SafetyNeighbourhoodActivity.open(getContext(), mPeopleNhModel,
                                mPeopleModel, mGreenZones, true, false);
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setTitle(getString(R.string.people_detail_no_permission,
                                        getString(R.string
                                                .people_permission_safety_zone_inside_current_location)))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                }

                @Override
                public void onEmEventClick() {
                    if (peopleView.inSos(mPeopleModel)) {
                        SafetyNeighbourhoodActivity.open(getContext(), mPeopleNhModel,
                                mPeopleModel, mGreenZones, false, true);
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setTitle(getString(R.string.people_detail_no_permission,
                                        getString(R.string
                                                .people_permission_safety_zone_inside_current_location)))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                }

                @Override
                public void onNcovDetaliClick() {
                    // NcovActivity takes a Location, so one is built from the person's
                    // coordinates, using 0 where no location is reported. The provider string is
                    // only a label.
                    Location location = new Location("people_location");
                    location.setLatitude(mPeopleModel.getLocation() == null ? 0 :
                            mPeopleModel.getLocation().getLa());
                    location.setLongitude(
                            mPeopleModel.getLocation() == null ? 0 : mPeopleModel.getLocation().getLo());
                    NcovActivity.open(SafetyPeopleFragment.this.getContext(), true, location);

                }
            });
            peopleView.setVisibility(View.VISIBLE);
            meView.setVisibility(View.GONE);
            llFailed.setVisibility(View.GONE);
            tvLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Geocodes on the io scheduler. If that throws, reqNhInfo still runs, with an empty postal
     * code and the raw location.
     */
    private void reqPostalCode(final Location location) {
        setRefreshState(true);
        addSubscription(Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            try {
                subscriber.onNext(MapsUtils.getPostcodeWithContext(getContext(),
                        location.getLatitude(), location.getLongitude()));
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).compose(RxSchedulers.<String>ioToMainTransformer())
                .subscribe(s -> reqNhInfo(s, location), throwable -> {
                    reqNhInfo("", location);
                    Logger.logInfo(TAG, "reqPostalCode: throwable" + throwable.toString());
                    throwable.printStackTrace();
                }));
    }

    /**
     * Only stores mMeNhModel and does not redraw, so MeView shows it on the next showContainer
     * with type 0. A failed response only logs, while an exception shows the failure panel.
     */
    private void reqNhInfo(String s, Location location) {
        addSubscription(HttpHelper.getApiService().getNeighbourhoodByCode(
                PlaceReqParamUtil.getNhParam(s, location))
                .compose(RxSchedulers.<NeighbourhoodResponse>ioToMainTransformer())
                .subscribe(response -> {
                    setRefreshState(false);
                    if (response.success()) {
                        mMeNhModel = response.getNeighbourhood();
                    } else {
                        Logger.logInfo(TAG, "get neighbourhood failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    setRefreshState(false);
                    showEmptyView("reqNhInfo throwable");
                    throwable.printStackTrace();
                }));
    }

    final void cancelSos() {
        // Sends status 0 with no location. On success, the returned SOS is stored in PeopleHelper,
        // the user's card is redrawn with a null summary, and strip item 0 (the user) is
        // repainted.
        addSubscription(HttpHelper.getApiService().sosUpdate(SosReqParamUtil
                .sendSosParam(0, null))
                .compose(RxSchedulers.<SosResponse>ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        PeopleHelper.getInstance().setSosModel(response.getSos());

                        showContainer(0, null, null);
                        if (mAdapter != null) {
                            mAdapter.notifyItemChanged(0);
                        }
                    } else {
                        showToast(getString(R.string.send_failed));
                        Logger.logInfo(TAG, "send sos " + response.getErrorMsg());
                    }
                }, throwable -> {
                    showToast(getString(R.string.send_failed));
                    Logger.logError(TAG, throwable);
                }));
    }

    /**
     * Offers three actions: details opens the permission settings, delete removes the person, and
     * cancel closes the dialog. The handlers read mPeopleModel at click time, not when the dialog
     * opens.
     */
    private void showDialog() {
        final CustomDialog dialog = new CustomDialog.DialogBuilder(getContext())
                .setContentView(R.layout.dialog_delete_and_edit)
                .setDefaultStyle()
                .setCancelable(true)
                .show();
        dialog.setText(R.id.tv_edit, getString(R.string.details));
        dialog.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionConfigurationActivity.open(getContext(), mPeopleModel.getId(),
                        true);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqDeleteCareFor(mPeopleModel);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The parameter shadows the field, so the reset below must be qualified with this. On success
     * the server returns the remaining list and the strip is rebuilt with the user selected. A
     * failure only logs, and the card is left unchanged.
     */
    private void reqDeleteCareFor(PeopleModel mPeopleModel) {
        showProgressDialog();
        addSubscription(HttpHelper.getApiService().delCaredfor(PeopleReqParamUtil.delCaredfor(mPeopleModel.getId()))
                .compose(RxSchedulers.<DelCaredforResponse>ioToMainTransformer())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (response.success()) {
                        // Must be cleared before initAdapter, because getPeoples marks the user
                        // entry selected only when mPeopleModel is null or has an empty id.
                        SafetyPeopleFragment.this.mPeopleModel = null;
                        isSelf = true;
                        initAdapter(response.getCareforList());
                        if (mAdapter != null) {
                            for (MultiItemModel model : mAdapter.getData()) {
                                if (model.getItemType() == 0) {
                                    model.getPeople().setSelect(true);
                                } else if (model.getItemType() == 1) {
                                    model.getPeople().setSelect(false);
                                }
                            }
                            if (rvPeople != null) {
                                rvPeople.smoothScrollToPosition(0);
                            }
                            // Flags are set on every item and then the whole strip is repainted,
                            // so that no removed or stale selection stays highlighted.
                            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                        }
                        // Redraws from the cached summary instead of starting a new outbreak
                        // request.
                        showContainer(0, null, mMeNcovDetailModel);
                    } else {
                        Logger.logInfo(TAG, "delete care for people failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    throwable.printStackTrace();
                    Logger.logInfo(TAG, "delete care for people exception " + throwable.toString());
                }));
    }

    /**
     * The user entry takes the alias, falling back to the user name, and the avatar, falling back
     * to the icon URL. For example, two people with the second selected give [user, p1, p2
     * selected, add], four items, while a null or empty list gives [user, add].
     */
    private List<MultiItemModel> getPeoples(List<PeopleModel> list) {
        List<MultiItemModel> models = new ArrayList<>();
        MultiItemModel myself = new MultiItemModel(0);
        PeopleModel peopleModel = new PeopleModel();
        if (mPeopleModel == null || TextUtils.isEmpty(mPeopleModel.getId())) {
            peopleModel.setSelect(true);
        }
        UserProfile profile = DataModel.getInstance().getUserHelper().getUserInfo();
        peopleModel.setName(TextUtils.isEmpty(profile.getAlias()) ? profile.getUserName() :
                profile.getAlias());
        peopleModel.setAvatar(TextUtils.isEmpty(profile.getAvatar()) ? profile.getUserIconUrl() :
                profile.getAvatar());
        myself.setPeople(peopleModel);
        models.add(myself);
        if (list != null && list.size() > 0) {
            for (PeopleModel model : list) {
                MultiItemModel multiItemModel = new MultiItemModel(1);
                // Re-marks the previously selected person by id so the highlight survives a
                // reload. Other flags are left as the server sent them.
                if (mPeopleModel != null && TextUtils.equals(model.getId(), mPeopleModel.getId())) {
                    model.setSelect(true);
                }
                multiItemModel.setPeople(model);
                models.add(multiItemModel);
            }
        }

        models.add(new MultiItemModel(2));

        return models;
    }

    /**
     * Stops location updates and unbinds. After this the bound fields are cleared, which is why
     * callbacks check rvPeople and swipeRefreshLayout for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (manager != null) {
            manager.stop();
        }
        unbinder.unbind();
    }

    /**
     * No thread mode is declared, so EventBus delivers this on the posting thread. It rebuilds the
     * adapter rather than swapping its data.
     */
    @Subscribe
    public void refreshListEvent(AcceptInviteEvent event) {
        reqPeopleList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPeopleList(RefreshPeopleList event) {
        reqPeopleList(true);
    }

    /**
     * Reloads the list into the existing adapter and refreshes the card of the current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresCard(RefreshCardEvent event) {
        reqPeopleList(true);
        reqPeopleInfoWhenClick();
    }

    @Subscribe
    public void onSendSosSuccessEvent(DismissEvent removeEvent) {
        if (mAdapter != null) {
            for (MultiItemModel model : mAdapter.getData()) {
                if (model.getItemType() == 0) {
                    model.getPeople().setSelect(true);
                } else if (model.getItemType() == 1) {
                    model.getPeople().setSelect(false);
                }
            }
            if (rvPeople != null) {
                rvPeople.smoothScrollToPosition(0);
            }
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }
        showContainer(0, null, mMeNcovDetailModel);
    }
}
