/*
 * Screen for adding one green zone for a person: the user positions a map, names the place, picks
 * a radius and a place type, then saves. Map location and camera idle events start a reverse
 * lookup that fills the address fields, while a place search result fills them directly and moves
 * the camera. The seekbar drives both the radius label and the map circle. At save time
 * createPlace reads the map centre, the text fields, the seekbar and placeType. Saving sends the
 * passed-in zone list plus the new zone to the server, posts refresh events and closes the screen.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.event.UpdateGreenZonesEvent;
import com.zenmebex.base_model.map.map.AddPlaceMap;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.CoordinateTransformUtil;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.PoiSearchResultModel;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.AddPlaceMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.safety.RefreshCardEvent;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;

public class AddGreenZoneActivity extends BaseActivity {
    private static final String TAG = "AddGreenZoneActivity";
    /**
     * Request code handed to the place search; MapsUtils.parsePlaceResult receives it back in
     * onActivityResult.
     */
    private static final int AUTOCOMPLETE_START_LOCATION_REQUEST_CODE = 1;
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
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    /**
     * Index of the chosen place type, 0 to 5 as set by the popup entries; it is sent with the new
     * place.
     */
    private int placeType;
    private AddPlaceMap map;
    private String mPeopleId;
    /**
     * Existing green zones passed in through open; on save they are copied and the new zone is
     * added to the copy.
     */
    private ArrayList<PlacesModel> mGreenZones;
    /**
     * Becomes false once the name is edited while the keyboard is up, and nothing here sets it
     * back. After that, lookups and search results stop overwriting etAddress but still update the
     * two address labels.
     */
    private boolean addressCanChange = true;
    /**
     * Pending reverse lookup, kept so that a newer map position can cancel an older request.
     */
    Subscription addressSubscription;

    /**
     * peopleId and greenZones travel as extras and are read back in initView and initData.
     */
    public static void open(Context context, String peopleId, ArrayList<PlacesModel> greenZones) {
        Intent intent = new Intent(context, AddGreenZoneActivity.class);
        intent.putParcelableArrayListExtra("green_zones", greenZones);
        intent.putExtra("people_id", peopleId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_green_zone;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        mPeopleId = getIntent().getStringExtra("people_id");
        PeopleModel peopleModel = PeopleHelper.getInstance().getCareForById(mPeopleId);
        // 1000 is the same base radius the seekbar listener adds to progress, so the map starts at
        // the seekbar's minimum.
        map = new AddPlaceMapImpl(this, R.id.fragment_map, ivPlaceRadius, 1000, peopleModel);
        // Both callbacks ignore their argument and read the map's current centre instead.
        map.setListener(new AddPlaceMap.OnAddPlaceMapClickListener() {
            @Override
            public void onLocationChange(LocalLatLng currentLatLng) {
                setAddress2(map.getCurrentLatLng());
            }

            @Override
            public void onCameraIdle() {
                setAddress2(map.getCurrentLatLng());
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
                // text typed by the user while the keyboard is up must not be overwritten
                if (ViewUtil.isKeyboardShown(rl_root)) {
                    // setText calls made by this activity also fire this watcher, so a
                    // programmatic update only locks the field if the keyboard happens to be
                    // visible.
                    addressCanChange = false;
                }
            }
        });
        // Sets the keyboard action key to done and asks for a plain text keyboard.
        etAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etAddress.setRawInputType(InputType.TYPE_CLASS_TEXT);
        calculateRadius();
    }

    @Override
    protected void initData() {
        mGreenZones = getIntent().getParcelableArrayListExtra("green_zones");
        // Defaults to type 0, the home entry in the popup. The label shows 1, matching seekbar
        // progress 0 plus the 1000 base.
        placeType = 0;
        tvRadius.setText(getString(R.string.radius_km, 1));
        ivPlace.setBackground(ContextCompat.getDrawable(this, CommonUtils.getPlaceIcon(placeType)));
    }


    private void calculateRadius() {
        // Progress runs from 0 to 49000 and the listener adds 1000, so the radius spans 1000 to
        // 50000.
        seekBar.setMax(49000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 1499 becomes 2499. The label shows 2 because integer division
                // truncates, while the map gets the full 2499.
                progress += 1000;
                tvRadius.setText(getString(R.string.radius_km, progress / 1000));
                map.setCurrentProgress(progress);
                // The radius is redrawn on every step while dragging; the zoom change waits until
                // the drag ends in onStopTrackingTouch.
                map.changeRadius();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Records only the final radius of each drag, not every intermediate step.
                EventTracker.track("click_status", TAG, "placeRadius" + map.getCurrentProgress());
                map.changeZoom();
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        finish();
    }

    @OnClick({R.id.iv_place, R.id.iv_down})
    public void onPlaceClick() {
        showPlaceType();
    }

    @OnClick(R.id.tv_save)
    public void addPlace() {
        reqAddGreenZone();
    }

    @OnClick(R.id.iv_map_locator)
    public void onMapLocatorClick() {
        map.mapLocatorClick();
    }

    @OnClick(R.id.ll_search_view)
    public void onSearchViewClick() {
        EventTracker.track("click_status", TAG, "placePoiSearch");
        // The search is centred on the map's current centre, and its result comes back through
        // onActivityResult.
        MapsUtils.startPlaceSearchNear(this, AUTOCOMPLETE_START_LOCATION_REQUEST_CODE, map.getCurrentLatLng());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PoiSearchResultModel temp = MapsUtils.parsePlaceResult(requestCode, resultCode, data, TAG);
        // A null result leaves the screen unchanged.
        if (temp == null) {
            return;
        }
        // The short and detail labels always take the chosen place; only the editable name
        // respects addressCanChange.
        if (addressCanChange) {
            etAddress.setText(temp.getPlaceName());
        }
        tvAddressShort.setText(temp.getPlaceName());
        tvAddressDetail.setText(temp.getAddress());
        // Moves the camera to the chosen place but keeps the current zoom.
        map.animateCameraWithoutZoom(temp.getLatitude(), temp.getLongitude());
    }

    private void setAddress2(LocalLatLng position) {
        // Cancelling the previous lookup stops a slow reply for an older position from landing
        // after, and overwriting, the reply for the newest one.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
            addressSubscription.unsubscribe();
        }
        addressSubscription = Observable.create((Observable.OnSubscribe<PoiSearchResultModel>) subscriber -> {
            PoiSearchResultModel model = MapsUtils.searchPoiByLocation(AddGreenZoneActivity.this,
                    position);
            subscriber.onNext(model);
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe((model) -> {
            if (model != null) {
                String result = model.getPlaceName();
                if (addressCanChange) {
                    // The unknown fallback is applied only inside this branch. When etAddress is
                    // locked, tvAddressShort below receives the empty name as it is.
                    if (TextUtils.isEmpty(result)) {
                        result = getString(R.string.unknow);
                    }
                    etAddress.setText(result);
                }
                tvAddressShort.setText(result);
                tvAddressDetail.setText(model.getAddress());
            } else {
                // No POI for this position: all three fields show unknown, except that the name is
                // changed only while it is still allowed.
                if (addressCanChange) {
                    etAddress.setText(R.string.unknow);
                }
                tvAddressShort.setText(R.string.unknow);
                tvAddressDetail.setText(R.string.unknow);
            }
        }, (e) -> {
            // A failed lookup is handled like a missing result and is also logged.
            if (addressCanChange) {
                etAddress.setText(R.string.unknow);
            }
            tvAddressShort.setText(R.string.unknow);
            tvAddressDetail.setText(R.string.unknow);
            Logger.logException(TAG, e);
        });
    }

    private void showPlaceType() {
        // A new popup is built on every tap. Each entry passes its own id and the type index that
        // becomes placeType.
        final PopupWindow window = new PopupWindow(this);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_place_type, null);
        window.setContentView(contentView);
        // A background drawable is set so that touches outside the window can dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.showAsDropDown(ivPlace);
        contentView.findViewById(R.id.tv_home).setOnClickListener(view ->
                refreshPlaceIcon(window, R.id.tv_home, 0));
        contentView.findViewById(R.id.tv_school).setOnClickListener(view ->
                refreshPlaceIcon(window, R.id.tv_school, 1));
        contentView.findViewById(R.id.tv_work).setOnClickListener(view ->
                refreshPlaceIcon(window, R.id.tv_work, 2));
        contentView.findViewById(R.id.tv_gym).setOnClickListener(view ->
                refreshPlaceIcon(window, R.id.tv_gym, 3));
        contentView.findViewById(R.id.tv_grocery_store).setOnClickListener(view ->
                refreshPlaceIcon(window, R.id.tv_grocery_store, 4));
        contentView.findViewById(R.id.tv_other).setOnClickListener(view ->
                refreshPlaceIcon(window, R.id.tv_other, 5));
    }

    private void refreshPlaceIcon(PopupWindow window, int id, int type) {
        placeType = type;
        // Compound drawables come back in the order left, top, right, bottom, so index 1 is the
        // icon above the entry's text, which is reused as the header icon.
        Drawable[] drawables = ((TextView) window.getContentView().findViewById(id)).getCompoundDrawables();
        ivPlace.setBackground(drawables[1]);
        window.dismiss();
        EventTracker.trackWithValue("click_status", TAG, "changePlaceType", placeType + "");
    }

    private void reqAddGreenZone() {
        // An empty name blocks saving without any message.
        if (TextUtils.isEmpty(etAddress.getText())) {
            return;
        }
        if (mGreenZones == null) {
            mGreenZones = new ArrayList<>();
        }
        // The request carries the whole list, the existing zones plus the new one. It is built on
        // a copy so that mGreenZones itself is not altered.
        ArrayList<PlacesModel> zones = new ArrayList<>(mGreenZones);
        zones.add(createPlace());
        showLoading();

        HttpHelper.getApiService().updateGreenZone(PlaceReqParamUtil.getGreenZoneParam(mPeopleId, zones))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe((response) -> {
            hideLoading();
            // On success the server's returned list is posted and other screens are told to
            // refresh before closing. On failure the screen stays open and the only trace is a log
            // entry.
            if (response.success()) {
                EventBus.getDefault().post(new UpdateGreenZonesEvent(response.getGreenZoneList()));
                EventBus.getDefault().post(new RefreshPeopleList());
                EventBus.getDefault().post(new RefreshCardEvent());
                finish();
            } else {
                Logger.logError(TAG, "add green zone failed " + response.getErrorMsg());
            }
        }, (error) -> {
            hideLoading();
            error.printStackTrace();
            Logger.logError(TAG, "add green zone exception " + error.toString());
        });
    }

    private PlacesModel createPlace() {
        PlacesModel placesModel = new PlacesModel();
        // Each save gets a fresh key from PlaceInfoCache.generateKey.
        placesModel.setSfPlaceId(PlaceInfoCache.generateKey());
        placesModel.setName(etAddress.getText().toString());
        placesModel.setAddressName(TextUtils.isEmpty(tvAddressShort.getText()) ? "" : tvAddressShort.getText().toString());
        placesModel.setAddressDetail(TextUtils.isEmpty(tvAddressDetail.getText()) ? "" : tvAddressDetail.getText().toString());
        // Uses the same 1000 offset as the seekbar listener; for example, progress 4000 saves a
        // radius of 5000.
        placesModel.setRadius(seekBar.getProgress() + 1000);
        placesModel.setType(placeType);
        placesModel.setNotificationEnable(true);
        placesModel.setIsGreenZone(1);

        //获取当前map正中心位置坐标
        SFLocationBean placeLocation = new SFLocationBean();
        if (map.getCurrentLatLng() == null) {
            // With no map centre yet, the place is saved at latitude 0, longitude 0.
            placeLocation.setLa(0);
            placeLocation.setLo(0);
        } else {
            // When isAlwaysAllowed is true the map point is stored as reported. Otherwise it is
            // converted from GCJ-02 to WGS-84 first.
            if (CommonUtils.isAlwaysAllowed()) {
                placeLocation.setLa(map.getCurrentLatLng().getLatitude());
                placeLocation.setLo(map.getCurrentLatLng().getLongitude());
            } else {
                // gcj02towgs84 takes longitude first and returns longitude at index 0 and latitude
                // at index 1, as the two setters below read it.
                double[] latLng = CoordinateTransformUtil.gcj02towgs84(map.getCurrentLatLng().getLongitude(), map.getCurrentLatLng().getLatitude());
                placeLocation.setLa(latLng[1]);
                placeLocation.setLo(latLng[0]);
            }
        }
        placeLocation.setSource(1);

        placesModel.setLocation(placeLocation);
        return placesModel;
    }
}
