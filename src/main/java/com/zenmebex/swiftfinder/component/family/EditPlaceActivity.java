/*
 * Lets the user edit a saved place: its name, its position on a map, its radius and its type, and
 * then sends the changes to the server. The place arrives as the "place_model" extra and is kept
 * in mPlaceModel. When the map camera stops or a search result comes back, the screen starts two
 * cancellable background lookups: setAddress2 fills in the address text, and setPostCode fetches
 * neighbourhood data that drives nhView and the bottom sheet. On save, updatePlace copies the
 * current widget values back into the same mPlaceModel before it is posted.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.zenmebex.base_model.map.map.EditPlaceMap;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.CoordinateTransformUtil;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.PoiSearchResultModel;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.EditPlaceMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.event.AddPlaceSuccessEvent;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ViewUtil;

import rx.Observable;
import rx.Subscription;

public class EditPlaceActivity extends BaseActivity {
    private static final String TAG = "AddPlaceActivity";

    private static final int AUTOCOMPLETE_START_LOCATION_REQUEST_CODE = 1;
    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.iv_place) ImageView ivPlace;
    @BindView(R.id.et_address) EditText etAddress;
    @BindView(R.id.tv_address_short) TextView tvAddressShort;
    @BindView(R.id.tv_address_detail) TextView tvAddressDetail;
    @BindView(R.id.seekbar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.tv_radius)
    TextView tvRadius;

    @BindView(R.id.rl_map) FrameLayout rlMap;
    @BindView(R.id.iv_place_radius) ImageView ivPlaceRadius;
    @BindView(R.id.nh_view) NhView nhView;
    @BindView(R.id.nh_chart_view) NhChartView nhChartView;
    @BindView(R.id.ll_sheet_root) LinearLayout llSheetRoot;
    @BindView(R.id.rl_root) RelativeLayout rl_root;
    private BottomSheetBehavior mBehavior;
    /**
     * -1 means no safety level has been shown yet; once a neighbourhood request succeeds,
     * setPostCode switches nhView into its progress state for each later lookup.
     */
    private int mSaftyLevel = -1;
    Subscription addressSubscription;
    Subscription postCodeSubscription;
    private EditPlaceMap map;
    private NeighbourhoodModel mNhModel;
    private String mNhId;
    /**
     * Index of the chosen place type, set from the model in initData and from the popup in
     * refreshPlaceIcon; the popup uses 0 home, 1 school, 2 work, 3 gym, 4 grocery store and 5
     * other.
     */
    private int placeType;   //0,1,2,3,4,5
    private PlacesModel mPlaceModel;

    /**
     * When true, address lookups and search results also overwrite the name field; typing while
     * the soft keyboard is shown sets it to false so the user's text is kept.
     */
    private boolean addressCanChange = false;

    @Override protected int getContentView() {
        return R.layout.activity_add_place;
    }

    @Override protected void initTitle() {

    }

    /**
     * The extra key must match the one initView reads with getParcelableExtra.
     */
    public static void open(Context context, PlacesModel model) {
        Intent intent = new Intent(context, EditPlaceActivity.class);
        intent.putExtra("place_model", model);
        context.startActivity(intent);
    }

    @Override protected void initView() {
        // Everything below reads from this model, so a missing extra fails on the next line.
        mPlaceModel = getIntent().getParcelableExtra("place_model");
        etAddress.setText(mPlaceModel.getName());
        tvAddressShort.setText(mPlaceModel.getAddressName());
        tvAddressDetail.setText(mPlaceModel.getAddressDetail());
        mNhId = mPlaceModel.getNeighborhoodId();
        // The map must exist before calculateRadius runs, because the seek bar listener it
        // installs calls into map as soon as the progress is set.
        map = new EditPlaceMapImpl(this, R.id.fragment_map, (float) mPlaceModel.getRadius(),
                new LocalLatLng(mPlaceModel.getLocation().getLa(), mPlaceModel.getLocation().getLo()), ivPlaceRadius, null);
        map.setListener(new EditPlaceMap.OnEditPlaceMapClickListener() {
            // Each time the camera settles, the address and the neighbourhood are looked up again
            // for the new centre; the empty postcode makes setPostCode derive one from the
            // coordinates.
            @Override public void onCameraIdle() {
                setAddress2(map.getCurrentLatLng());
                setPostCode("", map.getCurrentLatLng());
            }

            @Override public void onMapClick() {
                if (mBehavior != null) mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // the name is being typed by the user, stop overwriting it
                if (ViewUtil.isSoftInputShown(rl_root)) addressCanChange = false;
            }
        });
        etAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etAddress.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Also sets the seek bar to the model's saved radius, which updates the label and the map
        // circle.
        calculateRadius();
    }

    @Override protected void initData() {
        // Relies on initView having already assigned mPlaceModel.
        placeType = mPlaceModel.getType();
        etAddress.setText(mPlaceModel.getName());
        tvAddressShort.setText(mPlaceModel.getAddressName());
        tvAddressDetail.setText(mPlaceModel.getAddressDetail());
        tvRadius.setText(getString(R.string.short_meter, (int) (mPlaceModel.getRadius())));
        // CommonUtils.getPlaceIcon maps the type index to a drawable resource, and that drawable
        // becomes the icon's background.
        ivPlace.setBackground(ContextCompat.getDrawable(this, CommonUtils.getPlaceIcon(placeType)));
        initBottomSheet();
    }

    private void initBottomSheet() {
        int randomHeight = getResources().getDisplayMetrics().heightPixels;
        // The sheet takes two thirds of the screen height, for example 1920 px gives 1280 px.
        llSheetRoot.getLayoutParams().height = randomHeight * 2 / 3;
        llSheetRoot.requestLayout();
        mBehavior = BottomSheetBehavior.from(llSheetRoot);
        nhChartView.setOnCloseClickListener(() -> mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
    }

    /**
     * 计算radius
     */
    private void calculateRadius() {
        // Progress runs from 0 to 900, so the radius shown and sent runs from 100 to 1000 metres.
        int max = 900;
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress + 100,即radius从100开始增长
                int radius = 100 + progress;
                tvRadius.setText(getString(R.string.short_meter, radius));
                map.setCurrentProgress(radius);
                map.changeRadius();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // The circle is redrawn on every progress change, but the zoom is only refitted
                // once the drag ends.
                map.changeZoom();
            }
        });
        // A saved radius of 250 gives progress 150; values outside 100 to 1000 fall outside the
        // bar's 0 to 900 range and are clamped by it.
        seekBar.setProgress((int) mPlaceModel.getRadius() - 100);
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        finish();
    }

    @Override protected void onDestroy() {
        // Both lookups are cancelled before the activity is torn down so that their callbacks do
        // not write into its views afterwards.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) addressSubscription.unsubscribe();
        if (postCodeSubscription != null && !postCodeSubscription.isUnsubscribed()) postCodeSubscription.unsubscribe();
        super.onDestroy();
    }

    @OnClick({R.id.iv_place, R.id.iv_down})
    public void onPlaceClick() {
        showPlaceType();
    }

    //添加地点
    @OnClick(R.id.tv_save)
    public void addPlace() {
        reqUpdate();
    }

    @OnClick(R.id.iv_map_locator)
    public void onMapLocatorClick() {
        map.mapLocatorClick();
    }

    @OnClick(R.id.nh_view)
    public void onNhClick() {
        // Nothing opens until a neighbourhood response has succeeded and given an id.
        if (mNhModel == null || TextUtils.isEmpty(mNhModel.getNeighbourhoodId())) return;
        nhChartView.setNhChartData(mNhModel);
        // Any state other than collapsed, including dragging or settling, collapses the sheet.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(R.id.ll_search_view)
    public void onSearchViewClick() {
        EventTracker.logEvent("click_status", TAG, "placePoiSearch");
        // The search is biased towards the current map centre; its result comes back in
        // onActivityResult under the same request code.
        MapsUtils.startPlaceSearchNear(this, AUTOCOMPLETE_START_LOCATION_REQUEST_CODE, map.getCurrentLatLng());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTOCOMPLETE_START_LOCATION_REQUEST_CODE) {
            PoiSearchResultModel poiResult = MapsUtils.parsePlaceResult(requestCode, resultCode, data, TAG);
            // A null result means the search gave nothing usable, so the screen is left unchanged.
            if (poiResult == null) return;

            // The search result's own postcode is passed on, so setPostCode only falls back to a
            // coordinate lookup when that postcode is empty.
            setPostCode(poiResult.getPostCode(), new LocalLatLng(poiResult.getLatitude(), poiResult.getLongitude()));
            if (addressCanChange) etAddress.setText(poiResult.getPlaceName());
            tvAddressShort.setText(poiResult.getPlaceName());
            //detail address
            tvAddressDetail.setText(poiResult.getAddress());
            map.animateCameraWithoutZoom(poiResult.getLatitude(), poiResult.getLongitude());
        }
    }

    /**
     * set latlng address
     * @param latLng
     */
    private void setAddress2(final LocalLatLng latLng) {
        // Cancels the previous lookup so that a slower, older reply cannot overwrite the address
        // for the newer camera position.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) addressSubscription.unsubscribe();
        final EditPlaceActivity activity = this;
        addressSubscription = Observable.create((Observable.OnSubscribe<PoiSearchResultModel>) emitter -> {
            // Runs off the main thread through ioToMainTransformer; the subscriber below runs back
            // on the main thread.
            PoiSearchResultModel poiSearchResultModel = MapsUtils.searchPoiByLocation(activity, latLng);
            emitter.onNext(poiSearchResultModel);
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(model -> {
            if (model != null) {
                String address = model.getPlaceName();
                if (addressCanChange) {
                    // The "unknown" text replaces an empty name only in the name field; when
                    // addressCanChange is false, tvAddressShort can receive an empty string.
                    if (TextUtils.isEmpty(address)) address = activity.getString(R.string.unknow);
                    etAddress.setText(address);
                }
                tvAddressShort.setText(address);
                //detail address
                tvAddressDetail.setText(model.getAddress());
            } else {
                if (addressCanChange) etAddress.setText(R.string.unknow);
                tvAddressShort.setText(R.string.unknow);
                tvAddressDetail.setText(R.string.unknow);
            }
        }, throwable ->  {
            // A failed lookup shows the same "unknown" placeholders as a null result and logs the
            // error.
            if (addressCanChange) etAddress.setText(R.string.unknow);
            tvAddressShort.setText(R.string.unknow);
            tvAddressDetail.setText(R.string.unknow);
            Logger.logThrowable(TAG, throwable);
        });
    }

    /**
     * request neighbourhood by postcode.
     *  1. use the given postcode if it is not empty.
     *  2. otherwise get the postcode by latlng.
     */
    private void setPostCode(String postCode, final LocalLatLng latLng) {
        // Cancelling here also drops a neighbourhood request that is still running, because
        // flatMap makes it part of the same subscription.
        if (postCodeSubscription != null && !postCodeSubscription.isUnsubscribed()) postCodeSubscription.unsubscribe();
        postCodeSubscription = Observable.create((Observable.OnSubscribe<String>) emitter -> {
            String newPostCode;
            // An empty postcode is resolved from the coordinates, for example after the camera
            // moves; otherwise the given one is used as is.
            if (TextUtils.isEmpty(postCode)) {
                newPostCode = MapsUtils.getPostcode(latLng.getLatitude(), latLng.getLongitude());
                emitter.onNext(newPostCode);
            } else {
                emitter.onNext(postCode);
            }
        }).compose(RxSchedulers.ioToMainTransformer()).flatMap(newPostCode -> {
            // A provisional id built from the postcode is stored before the server replies; for
            // postcode 10001 it becomes "us-10001".
            mNhId = "us-" + newPostCode;
            // The loading state is shown only after some earlier request has produced a safety
            // level.
            if (mSaftyLevel != -1) {
                nhView.showProgress(true);
                nhView.setNhState(-1);
            }
            Location location = new Location("");
            location.setLatitude(latLng.getLatitude());
            location.setLongitude(latLng.getLongitude());
            // The request carries both the postcode and the coordinates, built into a Location
            // that has an empty provider name.
            return HttpHelper.getApiService().getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(newPostCode, location))
                    .compose(RxSchedulers.ioToMainTransformer());
        }).subscribe(response -> {
            nhView.showProgress(false);
            if (response.success()) {
                // On success the safety level, the model and the server's own id replace the
                // provisional values.
                mSaftyLevel = response.getNeighbourhood().getSafetyLevel();
                nhView.setNhState(mSaftyLevel);
                mNhModel = response.getNeighbourhood();
                mNhId = response.getNeighbourhood().getNeighbourhoodId();
            } else {
                // A failure keeps the previous mNhModel; mNhId stays the provisional id.
                nhView.setNhState(-1);
            }
        }, throwable -> {
            // Errors clear the progress indicator and reset the state but keep the last model and
            // safety level.
            nhView.showProgress(false);
            nhView.setNhState(-1);
            Logger.logThrowable(TAG, throwable);
        });
    }

    /**
     * choose place type
     */
    private void showPlaceType() {
        PopupWindow window = new PopupWindow(this);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_place_type, null);
        window.setContentView(contentView);
        // A transparent background goes with setOutsideTouchable so that a tap outside the popup
        // closes it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.showAsDropDown(ivPlace);
        // Each option passes its view id and type index; refreshPlaceIcon reads the icon back from
        // that option.
        contentView.findViewById(R.id.tv_home).setOnClickListener(view -> refreshPlaceIcon(window, R.id.tv_home, 0));
        contentView.findViewById(R.id.tv_school).setOnClickListener(view -> refreshPlaceIcon(window, R.id.tv_school, 1));
        contentView.findViewById(R.id.tv_work).setOnClickListener(view -> refreshPlaceIcon(window, R.id.tv_work, 2));
        contentView.findViewById(R.id.tv_gym).setOnClickListener(view -> refreshPlaceIcon(window, R.id.tv_gym, 3));
        contentView.findViewById(R.id.tv_grocery_store).setOnClickListener(view -> refreshPlaceIcon(window, R.id.tv_grocery_store, 4));
        contentView.findViewById(R.id.tv_other).setOnClickListener(view -> refreshPlaceIcon(window, R.id.tv_other, 5));
    }

    private void refreshPlaceIcon(PopupWindow window, int btn, int type) {
        placeType = type;
        View contentView = window.getContentView();
        TextView textView = (TextView) contentView.findViewById(btn);
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom, so index 1 takes the option's
        // top drawable as the new icon.
        ivPlace.setBackground(compoundDrawables[1]);
        window.dismiss();
    }

    /**
     * update place
     */
    private void reqUpdate() {
        // An empty name cancels the save silently, with no loading dialog and no request.
        if (TextUtils.isEmpty(etAddress.getText())) return;
        showLoading();
        HttpHelper.getApiService().placeUpdate(PlaceReqParamUtil.placeUpdate(updatePlace())).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // The activity closes first and then posts AddPlaceSuccessEvent so that
                        // other screens can refresh their place lists.
                        finish();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AddPlaceSuccessEvent());
                    } else {
                        // On failure the screen stays open with the user's edits, and the error is
                        // only logged.
                        Logger.logError(TAG, "add place failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    throwable.printStackTrace();
                    Logger.logError(TAG, "add place exception " + throwable.toString());
                });
    }

    private PlacesModel updatePlace() {
        mPlaceModel.setName(etAddress.getText().toString());
        mPlaceModel.setAddressName(TextUtils.isEmpty(tvAddressShort.getText()) ? "" : tvAddressShort.getText().toString());
        mPlaceModel.setAddressDetail(TextUtils.isEmpty(tvAddressDetail.getText()) ? "" : tvAddressDetail.getText().toString());
        // Reverses the seek bar offset, for example progress 150 gives a radius of 250.
        mPlaceModel.setRadius(seekBar.getProgress() + 100);
        mPlaceModel.setType(placeType);
        mPlaceModel.setNotificationEnable(true);
        // The id is written only after some neighbourhood response has succeeded, so it can still
        // be the provisional "us-" id from a later failed lookup.
        if (mNhModel != null) mPlaceModel.setNeighborhoodId(mNhId);
        SFLocationBean locationBean = new SFLocationBean();
        // With no map position the location is sent as 0, 0.
        if (map.getCurrentLatLng() == null) {
            locationBean.setLa(0);
            locationBean.setLo(0);
        } else if (CommonUtils.isAlwaysAllowed()) {
            locationBean.setLa(map.getCurrentLatLng().getLatitude());
            locationBean.setLo(map.getCurrentLatLng().getLongitude());
        } else {
            // The converter takes longitude first, and its result is read with index 1 as latitude
            // and index 0 as longitude.
            double[] data = CoordinateTransformUtil.gcj02towgs84(map.getCurrentLatLng().getLongitude(), map.getCurrentLatLng().getLatitude());
            locationBean.setLa(data[1]);
            locationBean.setLo(data[0]);
        }
        locationBean.setSource(1);
        mPlaceModel.setLocation(locationBean);
        return mPlaceModel;
    }

}
