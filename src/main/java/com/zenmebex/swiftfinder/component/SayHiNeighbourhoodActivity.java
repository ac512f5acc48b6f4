/*
 * Shows one person's position on a neighbourhood map, with a safety summary in an expandable chart
 * sheet and nearby shooting incidents in a second sheet. Callers start it through open or
 * openByShooting, which put the person, a location and flags into the intent. initTitle reads the
 * person, location and isMe, and initView relies on those values when it fills in a fallback
 * location, builds the map and sheets, and picks the shooting to show. A postcode lookup then
 * feeds a neighbourhood request whose result refreshes the summary view. The map's ready callback
 * creates the ShootingBottomSheet, which map clicks and the hazardous-events row drive and
 * onDestroy releases.
 */
package com.zenmebex.swiftfinder.component;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.map.map.NeighbourhoodMap;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.NeighbourhoodMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.component.family.PeopleLocationHistoryActivity;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.FastUpdateLocationView;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;
import com.zenmebex.swiftfinder.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SayHiNeighbourhoodActivity extends BaseActivity {

    /**
     * Used as the log tag and as the page name in tracked click events.
     */
    private static final String TAG = "NeighbourhoodActivity";

    @BindView(R.id.ll_sheet_root)
    LinearLayout llSheetRoot;

    @BindView(R.id.ll_sheet_root_shooting)
    LinearLayout ll_sheet_root_shooting;

    @BindView(R.id.ll_hazardous_events)
    LinearLayout ll_hazardous_events;
    @BindView(R.id.nh_view)
    NhView nhView;
    @BindView(R.id.nh_chart_view)
    NhChartView nhChartView;
    @BindView(R.id.iv_history_location)
    ImageView ivHistoryLocation;
    @BindView(R.id.view_update_location)
    FastUpdateLocationView updateLocationView;

    /**
     * Person whose location is shown; when it is absent from the intent, the title falls back to
     * the signed-in user's name and avatar.
     */
    private PeopleModel mPeopleModel;

    /**
     * Map centre and point for the postcode and neighbourhood queries; initMap overwrites it with
     * the SOS location when an active SOS carries one.
     */
    private Location mLocation;

    /**
     * Behaviour of the neighbourhood chart sheet (llSheetRoot), assigned in initBottomSheet.
     */
    private BottomSheetBehavior mBehavior;

    /**
     * Latest neighbourhood from the server; null until reqData succeeds, so refreshNhView keeps
     * nhView hidden until then.
     */
    private NeighbourhoodModel mNhModel;

    /**
     * True only when started through openByShooting; it selects which ShootingBottomSheet
     * constructor onMapReady uses.
     */
    private boolean fromShooting;
    private boolean isNearby;
    private ShootingModel shootingModel;

    /**
     * True when the page shows the signed-in user; it shows the history button and chooses the
     * owner id passed to the shooting sheet.
     */
    private boolean isMe;

    /**
     * Created in onMapReady, so it stays null until the map has loaded.
     */
    private ShootingBottomSheet shootingView;

    /**
     * Starts the page without a preselected shooting; location may be null, in which case initView
     * derives one from the person.
     */
    public static void open(Context context, PeopleModel peopleModel, Location location, boolean isMe) {
        Intent intent = new Intent(context, SayHiNeighbourhoodActivity.class);
        intent.putExtra("people_model", peopleModel);
        intent.putExtra("location", location);
        intent.putExtra("isMe", isMe);
        context.startActivity(intent);
    }

    /**
     * Marks from_shooting as true so initView takes the shooting from the extras instead of
     * searching for one near the person.
     */
    public static void openByShooting(Context context, PeopleModel peopleModel, Location location,
                                      boolean isMe, ShootingModel s, boolean isNearby) {
        Intent intent = new Intent(context, SayHiNeighbourhoodActivity.class);
        intent.putExtra("people_model", peopleModel);
        intent.putExtra("location", location);
        intent.putExtra("isMe", isMe);
        intent.putExtra("shooting_model", s);
        intent.putExtra("from_shooting", true);
        intent.putExtra("isNearby", isNearby);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_neighbourhood;
    }

    @Override
    protected void initTitle() {
        // These extras are kept in fields for initView and initMap to use later.
        mPeopleModel = getIntent().getParcelableExtra("people_model");
        mLocation = getIntent().getParcelableExtra("location");
        isMe = getIntent().getBooleanExtra("isMe", false);
        TitleBar.Builder builder = new TitleBar.Builder(this);
        if (mPeopleModel == null) {
            builder.setTitle(getString(R.string.me));
            builder.setAvatar(DataModel.getInstance().getUserHelper().getUserInfo().getAvatar());
            builder.build();
        } else {
            // The alias wins when set; an empty alias falls back to the name.
            builder.setTitle(
                    TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias());
            builder.setAvatar(mPeopleModel.getAvatar());
            builder.build();
        }
        ivHistoryLocation.setVisibility(isMe ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void initData() {
        // The close button only collapses an expanded chart sheet; in any other state the click
        // does nothing.
        nhChartView.setOnCloseClickListener(() -> {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shootingView exists only once the map has become ready, so a page closed earlier has
        // nothing to release.
        if (shootingView != null) {
            shootingView.release();
        }
    }

    @Override
    protected void initView() {
        // Without a passed location, the person's last reported coordinates and accuracy are used,
        // or 0,0 with accuracy 0 if the person has none.
        if (mLocation == null) {
            mLocation = new Location("my location");
            if (mPeopleModel.getLocation() != null) {
                mLocation.setLatitude(mPeopleModel.getLocation().getLa());
                mLocation.setLongitude(mPeopleModel.getLocation().getLo());
                mLocation.setAccuracy(mPeopleModel.getLocation().getH_accuracy());
            } else {
                mLocation.setLatitude(0);
                mLocation.setLongitude(0);
                mLocation.setAccuracy(0);
            }
        }

        // refreshNhView runs before any data arrives and so hides nhView; reqPostalCode runs after
        // initMap so it sees any SOS location initMap applied.
        refreshNhView();
        initMap();
        reqPostalCode();
        initBottomSheet();

        // A shooting passed in the extras shows the hazardous-events row only if it is marked
        // nearby. Otherwise one is looked up near the person's location and the row is shown
        // whenever a shooting is found.
        fromShooting = getIntent().getBooleanExtra("from_shooting", false);
        if (fromShooting) {
            shootingModel = getIntent().getParcelableExtra("shooting_model");
            isNearby = getIntent().getBooleanExtra("isNearby", false);
            if (isNearby && shootingModel != null) {
                ll_hazardous_events.setVisibility(View.VISIBLE);
            } else {
                ll_hazardous_events.setVisibility(View.GONE);
            }
        } else {
            shootingModel = CommonUtils.findNearbyShooting(this, mPeopleModel.getLocation());
            if (shootingModel != null) {
                ll_hazardous_events.setVisibility(View.VISIBLE);
            } else {
                ll_hazardous_events.setVisibility(View.GONE);
            }
        }

        updateLocationView.setVisibility(View.GONE);

    }

    private void refreshNhView() {
        // A missing model or an empty neighbourhood id both hide the summary view and leave the
        // chart data untouched.
        if (mNhModel == null || TextUtils.isEmpty(mNhModel.getNeighbourhoodId())) {
            nhView.setVisibility(View.GONE);
        } else {
            nhView.setVisibility(View.VISIBLE);
            nhView.setNhState(mNhModel.getSafetyLevel());
            nhChartView.setNhChartData(mNhModel);
        }
    }


    private void initMap() {
        // Only an SOS with status 1 and a location moves the centre. For example, with SOS at
        // 40.1,-75.2 the map, postcode lookup and neighbourhood request all use that point instead
        // of the last reported one.
        if (mPeopleModel.getSos() != null && mPeopleModel.getSos().getSos_status() == 1 && mPeopleModel.getSos().getLocation() != null) {
            mLocation.setLatitude(mPeopleModel.getSos().getLocation().getLa());
            mLocation.setLongitude(mPeopleModel.getSos().getLocation().getLo());
            mLocation.setAccuracy(mPeopleModel.getSos().getLocation().getH_accuracy());
        }
        LocalLatLng centerLatLng = new LocalLatLng(mLocation.getLatitude(), mLocation.getLongitude());
        // Zoom 15 gives a street-level view around the centre.
        centerLatLng.setZoom(15);
        List<PeopleModel> peopleModels = new ArrayList<>();
        peopleModels.add(mPeopleModel);
        NeighbourhoodMap map = new NeighbourhoodMapView(this, centerLatLng, R.id.fragment_map,
                PlaceInfoCache.getInstance().getOwnPlaces(), peopleModels, null);

        map.setListener(new NeighbourhoodMap.NeighbourhoodMapListener() {
            @Override
            public void onMapReady() {
                // The signed-in user's owner id is used for their own page; otherwise the shown
                // person's id is used.
                String ownerId = isMe ? DataModel.getInstance().getUserHelper().getOwnerUserId() : mPeopleModel.getId();
                if (fromShooting) {
                    // When started from a shooting, the sheet gets a one-item list with that
                    // shooting, and the shooting is passed as the current one only when it is
                    // nearby.
                    List<ShootingModel> oList = new ArrayList<>();
                    oList.add(shootingModel);
                    shootingView = new ShootingBottomSheet(getContext(), map, ll_sheet_root_shooting,
                            mLocation, isNearby ? shootingModel : null, isMe, ownerId, oList);
                } else {
                    shootingView = new ShootingBottomSheet(getContext(), map, ll_sheet_root_shooting,
                            mLocation, shootingModel, isMe, ownerId);
                }
            }

            @Override
            public void onClick(double latitude, double longitude) {
                // Any map tap collapses the chart sheet before the shooting sheet handles the tap.
                if (mBehavior != null) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                shootingView.handleMapClick(latitude, longitude);
            }
        });
    }


    private void initBottomSheet() {
        // The chart sheet takes two thirds of the screen height; for example, 1920 px gives 1280
        // px, using integer division.
        int height = getResources().getDisplayMetrics().heightPixels;
        llSheetRoot.getLayoutParams().height = height * 2 / 3;
        llSheetRoot.requestLayout();
        mBehavior = BottomSheetBehavior.from(llSheetRoot);
    }

    @OnClick(R.id.nh_view)
    public void onNhClick() {
        // Only the collapsed state expands; any other state, including dragging or settling,
        // collapses the sheet.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(R.id.iv_history_location)
    public void onHistoryClick() {
        if (isMe) {
            EventTracker.trackEvent("click_status", TAG, "showMeLocationHistory");
        } else {
            EventTracker.trackEvent("click_status", TAG, "showCaredforLocationHistory");
        }
        PeopleLocationHistoryActivity.open(this, mPeopleModel, isMe);
    }

    @OnClick(R.id.ll_hazardous_events)
    public void onHazardousEventsClick() {
        // Clicks before the map is ready are ignored because the shooting sheet does not exist
        // yet.
        if (shootingView != null) {
            shootingView.focusCurrentShooting();
        }
    }

    private void reqPostalCode() {
        // The postcode lookup runs on the IO scheduler and its result comes back on the main
        // thread through the transformer.
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            try {
                subscriber.onNext(
                        MapsUtils.getPostcodeWithContext(this, mLocation.getLatitude(),
                                mLocation.getLongitude()));
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(postcode -> {
            reqData(postcode);
        }, throwable -> {
            // A failed lookup still sends the neighbourhood request, with an empty postcode
            // alongside mLocation.
            reqData("");
            throwable.printStackTrace();
        });
    }

    /**
     * Requests the neighbourhood for the postcode and location. On success it stores the model and
     * redraws the summary; on a server error it only logs, and nhView keeps its previous state.
     */
    private void reqData(String code) {
        HttpHelper.getApiService().getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(code, mLocation))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            if (response.success()) {
                mNhModel = response.getNeighbourhood();
                refreshNhView();
            } else {
                com.zenmebex.base_core.log.Logger.error(TAG, "get neighbourhood failed " + response.getErrorMsg());
            }
        }, Throwable::printStackTrace);
    }

}
