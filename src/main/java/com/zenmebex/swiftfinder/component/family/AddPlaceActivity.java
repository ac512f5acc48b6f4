/*
 * Lets the user pick a spot on a map, give it a name, a type and a radius, and save it as a place
 * through the API. Each time the map camera settles or the location changes, setAddress2
 * reverse-geocodes the map centre into the three address views. At the same time, setPostCode
 * turns a postcode into a neighbourhood lookup, whose safety level drives nhView and whose model
 * feeds the chart bottom sheet. A place search result fills the same views and moves the camera.
 * The seek bar sets the radius drawn on the map. Saving builds a PlacesModel from the views and
 * this state, posts it, broadcasts AddPlaceSuccessEvent and closes the screen, and both lookup
 * subscriptions are replaced on every new request and cancelled in onDestroy.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.map.map.AddPlaceMap;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.response.NeighbourhoodResponse;
import com.zenmebex.base_model.util.CoordinateTransformUtil;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.PoiSearchResultModel;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.AddPlaceMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.event.AddPlaceSuccessEvent;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

public class AddPlaceActivity extends BaseActivity {
    private static final String TAG = "AddPlaceActivity";
    /**
     * Request code passed to the place search in onSearchViewClick; it comes back to
     * MapsUtils.parsePlaceResult in onActivityResult.
     */
    private static final int AUTOCOMPLETE_START_LOCATION_REQUEST_CODE = 1;
    private AddPlaceMap map;
    /**
     * Place type index from 0 to 5, set from the launch intent and changed by the type popup; it
     * is sent as the type of the saved place.
     */
    private int placeType;
    private BottomSheetBehavior mBehavior;
    /**
     * Last neighbourhood returned by a successful setPostCode lookup; onNhClick opens the chart
     * only once this holds a non-empty id.
     */
    private NeighbourhoodModel mNhModel;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_place)
    ImageView ivPlace;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_address_short)
    TextView tvAddressShort;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.seekbar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.tv_radius)
    TextView tvRadius;
    @BindView(R.id.iv_place_radius)
    ImageView ivPlaceRadius;
    @BindView(R.id.nh_view)
    NhView nhView;
    @BindView(R.id.nh_chart_view)
    NhChartView nhChartView;
    @BindView(R.id.ll_sheet_root)
    LinearLayout llSheetRoot;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;


    /**
     * Safety level of the last successful neighbourhood lookup, starting at -1; setPostCode shows
     * the nhView progress only when this is not -1.
     */
    private int mSafetyLevel = -1;
    /**
     * Neighbourhood id sent with the saved place. setPostCode first sets it to "us-" plus the
     * postcode and replaces it with the server's id when the lookup succeeds.
     */
    private String mNhId;
    /**
     * Hold the in-flight postcode and address lookups so a newer request can cancel an older one
     * before its result overwrites the views.
     */
    Subscription postCodeSubscription;
    Subscription addressSubscription;
    /**
     * Starts true and is only ever set to false, once the user edits the name with the keyboard
     * up. After that, neither geocoding nor a search result overwrites etAddress, though the short
     * and detail address views still update.
     */
    private boolean addressCanChange = true;

    /**
     * Starts this screen with the given place type; initData reads it back under the same
     * "place_type" key and falls back to 5 when it is absent.
     */
    public static void open(Context context, int placeType) {
        Intent intent = new Intent(context, AddPlaceActivity.class);
        intent.putExtra("place_type", placeType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The initial radius of 100 matches the seek bar, whose progress 0 stands for 100 metres,
        // and the radius label set in initData.
        map = new AddPlaceMapImpl(this, R.id.fragment_map, ivPlaceRadius, 100f, null);
        map.setListener(new AddPlaceMap.OnAddPlaceMapClickListener() {

            @Override
            public void onCameraIdle() {
                // Reads the map centre rather than any callback argument, and the empty postcode
                // makes setPostCode geocode one from that same point.
                setAddress2(map.getCurrentLatLng());
                setPostCode("", map.getCurrentLatLng());
            }

            @Override
            public void onLocationChange(LocalLatLng latLng) {
                // The reported latLng is ignored; the address and neighbourhood are looked up
                // again for the map's current centre, as on camera idle.
                setAddress2(map.getCurrentLatLng());
                setPostCode("", map.getCurrentLatLng());
            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // the user typed a name, so stop overwriting it with the geocoded one
                if (ViewUtil.isKeyboardShown(rl_root)) {
                    // Only text changes made while the keyboard is shown lock the name; a setText
                    // from a lookup while the keyboard is hidden leaves the flag as it is.
                    addressCanChange = false;
                }
            }
        });
        // Gives the keyboard a Done action with plain text input; setRawInputType changes the
        // input type without replacing the key listener.
        etAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etAddress.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Must run after map is created, because the seek bar listener calls into map on every
        // change.
        calculateRadius();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void onDestroy() {
        // Cancel pending lookups before the activity goes away so their callbacks do not write
        // into the views of a destroyed screen.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
            addressSubscription.unsubscribe();
        }
        if (postCodeSubscription != null && !postCodeSubscription.isUnsubscribed()) {
            postCodeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Defaults to 5, the same index the type popup gives its last entry, tv_other.
        placeType = getIntent().getIntExtra("place_type", 5);
        tvRadius.setText(getString(R.string.short_meter, 100));
        Drawable icon = ContextCompat.getDrawable(this, CommonUtils.getPlaceIcon(placeType));
        ivPlace.setBackground(icon);
        initBottomSheet();

    }

    private void initBottomSheet() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        // Sheet height is two thirds of the screen height in pixels, multiplied before the integer
        // division; a 1920 px screen gives 1280 px.
        llSheetRoot.getLayoutParams().height = height * 2 / 3;
        llSheetRoot.requestLayout();

        mBehavior = BottomSheetBehavior.from(llSheetRoot);
        // Closing the chart collapses the sheet; onNhClick is the other place that changes the
        // sheet's state.
        nhChartView.setOnCloseClickListener(() -> mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
    }

    private void calculateRadius() {
        // Progress runs from 0 to 900 and is offset by 100 wherever it is read, giving radii from
        // 100 to 1000 metres.
        seekBar.setMax(1000 - 100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifts to metres, e.g. progress 250 becomes a 350 m radius for the label and the
                // map circle; createPlace applies the same offset when saving.
                progress += 100;
                tvRadius.setText(getString(R.string.short_meter, progress));
                map.setCurrentProgress(progress);
                map.changeRadius();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The zoom is refit only when the drag ends, while the radius itself follows every
                // progress step.
                EventTracker.logEvent("click_status", "AddPlaceActivity", "placeRadius" + map.getCurrentProgress());
                map.changeZoom();
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        finish();
    }


    /**
     * Both the place icon and the arrow next to it open the same type popup.
     */
    @OnClick({R.id.iv_place, R.id.iv_down})
    public void onPlaceClick() {
        showPlaceType();
    }

    @OnClick(R.id.tv_save)
    public void addPlace() {
        reqAddPlace();
    }

    @OnClick(R.id.iv_map_locator)
    public void onMapLocatorClick() {
        map.mapLocatorClick();
    }

    @OnClick(R.id.nh_view)
    public void onNhClick() {
        // Ignores the click until a neighbourhood lookup has succeeded with an id, so the chart is
        // filled with loaded data before the sheet moves.
        if (mNhModel != null && !TextUtils.isEmpty(mNhModel.getNeighbourhoodId())) {
            nhChartView.setNhChartData(mNhModel);
            // Toggles the sheet: a collapsed sheet expands, and any other state, including
            // expanded or mid-drag, collapses.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    @OnClick(R.id.ll_search_view)
    public void onSearchViewClick() {
        EventTracker.logEvent("click_status", "AddPlaceActivity", "placePoiSearch");
        // The search is run near the current map centre; its result comes back through
        // onActivityResult with the same request code.
        MapsUtils.startPlaceSearchNear(this, AUTOCOMPLETE_START_LOCATION_REQUEST_CODE, map.getCurrentLatLng());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_place;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PoiSearchResultModel poiSearchResultModel = MapsUtils.parsePlaceResult(requestCode, resultCode, data,
                TAG);
        // Nothing on screen changes when parsePlaceResult yields no result.
        if (poiSearchResultModel == null) return;

        // Passes the search result's own postcode, so setPostCode geocodes one from the
        // coordinates only when that postcode is empty.
        setPostCode(poiSearchResultModel.getPostCode(),
                new LocalLatLng(poiSearchResultModel.getLatitude(), poiSearchResultModel.getLongitude()));
        if (addressCanChange) {
            etAddress.setText(poiSearchResultModel.getPlaceName());
        }
        tvAddressShort.setText(poiSearchResultModel.getPlaceName());
        tvAddressDetail.setText(poiSearchResultModel.getAddress());
        map.animateCameraWithoutZoom(poiSearchResultModel.getLatitude(), poiSearchResultModel.getLongitude());
    }

    private void setAddress2(LocalLatLng currentLatLng) {
        // Cancel the previous reverse geocode so a slow result for an older camera position cannot
        // overwrite a newer one.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
            addressSubscription.unsubscribe();
        }
        addressSubscription = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            PoiSearchResultModel poiSearchResultModel = MapsUtils.searchPoiByLocation(AddPlaceActivity.this
                    , currentLatLng);
            subscriber.onNext(poiSearchResultModel);
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(object -> {
                    // A null POI or an error puts the unknown string into both address views, and
                    // into etAddress only while addressCanChange is true.
                    if (object != null) {
                        PoiSearchResultModel poiSearchResultModel = (PoiSearchResultModel) object;
                        String address = poiSearchResultModel.getPlaceName();
                        if (addressCanChange) {
                            if (TextUtils.isEmpty(address)) {
                                address = getString(R.string.unknow);
                            }
                            etAddress.setText(address);
                        }
                        tvAddressShort.setText(address);
                        tvAddressDetail.setText(poiSearchResultModel.getAddress());
                    } else {
                        if (addressCanChange) {
                            etAddress.setText(R.string.unknow);
                        }
                        tvAddressShort.setText(R.string.unknow);
                        tvAddressDetail.setText(R.string.unknow);
                    }
                }, throwable -> {
                    if (addressCanChange) {
                        etAddress.setText(R.string.unknow);
                    }
                    tvAddressShort.setText(R.string.unknow);
                    tvAddressDetail.setText(R.string.unknow);
                    Logger.exception(TAG, throwable);
                });
    }

    private void setPostCode(String postCode, LocalLatLng currentLatLng) {
        // Same cancel-then-replace pattern as setAddress2, so only the latest location's
        // neighbourhood reaches nhView.
        if (postCodeSubscription != null && !postCodeSubscription.isUnsubscribed()) {
            postCodeSubscription.unsubscribe();
        }

        postCodeSubscription = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            // An empty postcode, as the map listeners pass, is geocoded from the coordinates; a
            // non-empty one from a search result is used as given.
            if (TextUtils.isEmpty(postCode)) {
                String locationPostCode = MapsUtils.getPostcode(currentLatLng.getLatitude(),
                        currentLatLng.getLongitude());
                subscriber.onNext(locationPostCode);
            } else {
                subscriber.onNext(postCode);
            }
        }).compose(RxSchedulers.ioToMainTransformer())
                .flatMap(code -> {
                    // Provisional id built from the postcode, e.g. "94105" gives "us-94105"; it
                    // stays in place if the lookup below fails.
                    mNhId = "us-" + code;
                    // The spinner and the cleared state are shown only once a previous safety
                    // level is on screen.
                    if (mSafetyLevel != -1) {
                        nhView.showProgress(true);
                        nhView.setNhState(-1);
                    }
                    // A Location with an empty provider name, used only to carry the coordinates
                    // into the request parameters.
                    Location location = new Location("");
                    location.setLatitude(currentLatLng.getLatitude());
                    location.setLongitude(currentLatLng.getLongitude());
                    return HttpHelper.getApiService()
                            .getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam((String) code, location))
                            .compose(RxSchedulers.ioToMainTransformer());
                })
                .subscribe((NeighbourhoodResponse neighbourhoodResponse) -> {
                    nhView.showProgress(false);
                    // On success, the level, model and server id replace the earlier values. On a
                    // failed response or an error, only nhView is reset to -1, while mNhModel and
                    // mSafetyLevel keep the previous neighbourhood.
                    if (neighbourhoodResponse.success()) {
                        mSafetyLevel = neighbourhoodResponse.getNeighbourhood().getSafetyLevel();
                        nhView.setNhState(mSafetyLevel);
                        mNhModel = neighbourhoodResponse.getNeighbourhood();
                        mNhId = neighbourhoodResponse.getNeighbourhood().getNeighbourhoodId();
                    } else {
                        nhView.setNhState(-1);
                    }
                }, throwable -> {
                    nhView.showProgress(false);
                    nhView.setNhState(-1);
                    Logger.exception(TAG, throwable);
                });
    }

    private void showPlaceType() {
        // A new popup is built on each click and anchored below the place icon; the transparent
        // ColorDrawable background goes with the outside-touch setting so a tap outside dismisses
        // it.
        PopupWindow window = new PopupWindow(this);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_place_type, null);
        window.setContentView(layout);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.showAsDropDown(ivPlace);
        // Each entry maps to a fixed type index, from home 0 through other 5, the values placeType
        // holds.
        layout.findViewById(R.id.tv_home).setOnClickListener(v -> refreshPlaceIcon(window, R.id.tv_home, 0));
        layout.findViewById(R.id.tv_school).setOnClickListener(v -> refreshPlaceIcon(window, R.id.tv_school, 1));
        layout.findViewById(R.id.tv_work).setOnClickListener(v -> refreshPlaceIcon(window, R.id.tv_work, 2));
        layout.findViewById(R.id.tv_gym).setOnClickListener(v -> refreshPlaceIcon(window, R.id.tv_gym, 3));
        layout.findViewById(R.id.tv_grocery_store).setOnClickListener(v -> refreshPlaceIcon(window, R.id.tv_grocery_store, 4));
        layout.findViewById(R.id.tv_other).setOnClickListener(v -> refreshPlaceIcon(window, R.id.tv_other, 5));
    }

    private void refreshPlaceIcon(PopupWindow window, int id, int type) {
        placeType = type;
        // The icon is taken from the tapped entry's own drawable, not from
        // CommonUtils.getPlaceIcon as in initData.
        TextView tv = (TextView) window.getContentView().findViewById(id);
        // the top compound drawable is the place icon
        Drawable drawable = tv.getCompoundDrawables()[1];
        ivPlace.setBackground(drawable);
        window.dismiss();
        EventTracker.logEventWithValue("click_status", "AddPlaceActivity", "changePlaceType", placeType + "");
    }

    private void reqAddPlace() {
        // An empty name makes Save do nothing, with no message shown.
        if (TextUtils.isEmpty(etAddress.getText())) {
            return;
        }
        showLoading();
        // The loading indicator stays up until one of the two callbacks hides it.
        HttpHelper.getApiService().placeAdd(PlaceReqParamUtil.placeAdd(createPlace()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(placeAddResponse -> {
                    hideLoading();
                    // Success notifies listeners through EventBus and closes the screen; a failed
                    // response or an error only logs, leaving the user on this screen.
                    if (placeAddResponse.success()) {
                        EventBus.getDefault().post(new AddPlaceSuccessEvent());
                        finish();
                    } else {
                        Logger.error(TAG, "add place failed " + placeAddResponse.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    throwable.printStackTrace();
                    Logger.error(TAG, "add place exception " + throwable.toString());
                });
    }

    private PlacesModel createPlace() {
        PlacesModel model = new PlacesModel();
        // Each save gets a fresh id from PlaceInfoCache.generateKey.
        model.setSfPlaceId(PlaceInfoCache.generateKey());
        model.setName(etAddress.getText().toString());
        // Empty address views are saved as empty strings.
        String addressName = TextUtils.isEmpty(tvAddressShort.getText()) ? "" : tvAddressShort.getText().toString();
        model.setAddressName(addressName);
        String addressDetail = TextUtils.isEmpty(tvAddressDetail.getText()) ? "" : tvAddressDetail.getText().toString();
        model.setAddressDetail(addressDetail);
        // Same 100 metre offset as the seek bar listener, so progress 0 saves a radius of 100.
        model.setRadius(seekBar.getProgress() + 100);
        model.setType(placeType);
        model.setNotificationEnable(true);
        // Null if no postcode lookup has yet got as far as building an id.
        model.setNeighborhoodId(mNhId);

        SFLocationBean sfLocationBean = new SFLocationBean();
        // With no map centre, the place is saved at latitude 0 and longitude 0.
        if (map.getCurrentLatLng() == null) {
            sfLocationBean.setLa(0d);
            sfLocationBean.setLo(0d);
        } else if (CommonUtils.isAlwaysAllowed()) {
            sfLocationBean.setLa(map.getCurrentLatLng().getLatitude());
            sfLocationBean.setLo(map.getCurrentLatLng().getLongitude());
        } else {
            // convert the map's GCJ-02 coordinates to WGS-84
            double[] result = CoordinateTransformUtil.gcj02towgs84(map.getCurrentLatLng().getLongitude(),
                    map.getCurrentLatLng().getLatitude());
            // The converter takes and returns longitude first, so index 1 is the latitude and
            // index 0 the longitude.
            sfLocationBean.setLa(result[1]);
            sfLocationBean.setLo(result[0]);
        }
        sfLocationBean.setSource(1);
        model.setLocation(sfLocationBean);
        return model;
    }
}
