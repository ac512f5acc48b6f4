/*
 * Lets a user edit one saved place for a tracked person. The place arrives through intent extras
 * from open; it fills the name and address labels and seeds the map center and a radius seek bar.
 * Moving the map starts a reverse lookup in setAddress2 that refreshes the address labels, and a
 * result from the search screen does the same through onActivityResult. On save, updatePlace
 * writes the edited fields back into the same PlacesModel. That model then replaces its old entry
 * in the person's full place list, and the whole list is sent to the server.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.zenmebex.base_model.map.map.EditPlaceMap;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.CoordinateTransformUtil;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.PoiSearchResultModel;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.EditPlaceMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;

/**
 * 地点修改页面
 */
public class EditGreenZoneActivity extends BaseActivity {
    /**
     * Ties the place search launched in onSearchViewClick to the branch in onActivityResult that
     * reads its result.
     */
    private static final int AUTOCOMPLETE_START_LOCATION_REQUEST_CODE = 1;
    private static final String TAG = "EditGreenZoneActivity";
    /**
     * Starts as the model's type in initData and is replaced by the index picked in the type
     * popup; updatePlace saves it.
     */
    private int placeType;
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
     * Pending reverse lookup for the latest camera position; it is replaced on each camera idle
     * and cancelled in onDestroy.
     */
    Subscription addressSubscription;
    private EditPlaceMap map;
    /**
     * When true, address lookups and search results also overwrite the name field; a text change
     * while the keyboard is showing sets it to false, so a typed name is kept.
     */
    private boolean addressCanChange = false;
    private PlacesModel mPlaceModel;
    private String mPeopleId;
    /**
     * Every place of the person; saving replaces the edited entry and sends the whole list.
     */
    private ArrayList<PlacesModel> mGreenZones;

    /**
     * The extra keys written here must match the ones initView reads, and the place must carry a
     * location, because initView dereferences it to center the map.
     */
    public static void open(Context context, PlacesModel place, String peopleId, ArrayList<PlacesModel> greenZones) {
        Intent starter = new Intent(context, EditGreenZoneActivity.class);
        starter.putExtra("place_model", place);
        starter.putParcelableArrayListExtra("green_zones", greenZones);
        starter.putExtra("people_id", peopleId);
        context.startActivity(starter);
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_green_zone;
    }

    @Override
    protected void initView() {
        // initData also reads mPlaceModel, so it relies on this assignment having already run.
        mPlaceModel = getIntent().getParcelableExtra("place_model");
        etAddress.setText(mPlaceModel.getName());
        tvAddressShort.setText(mPlaceModel.getAddressName());
        tvAddressDetail.setText(mPlaceModel.getAddressDetail());
        mPeopleId = getIntent().getStringExtra("people_id");
        mGreenZones = getIntent().getParcelableArrayListExtra("green_zones");
        PeopleModel member = PeopleHelper.getInstance().getCareForById(mPeopleId);
        // The map is seeded with the stored radius and coordinates, and is given the radius
        // overlay view and the person record.
        map = new EditPlaceMapImpl(this, R.id.fragment_map, (float) mPlaceModel.getRadius(), new LocalLatLng(mPlaceModel.getLocation().getLa(), mPlaceModel.getLocation().getLo()), ivPlaceRadius, member);
        map.setListener(new EditPlaceMap.OnEditPlaceMapClickListener() {
            @Override
            public void onCameraIdle() {
                // Each time the camera stops, the address labels are refreshed for the new map
                // center.
                setAddress2(map.getCurrentLatLng());
            }

            @Override
            public void onMapClick() {

            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check runs on every text change, including setText calls made by this class,
                // so the flag drops whenever the keyboard happens to be visible at that moment.
                if (ViewUtil.isKeyboardShowing(rl_root))
                    addressCanChange = false;
            }
        });
        etAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etAddress.setRawInputType(InputType.TYPE_CLASS_TEXT);
        calculateRadius();
    }

    @Override
    protected void initData() {
        placeType = mPlaceModel.getType();
        etAddress.setText(mPlaceModel.getName());
        tvAddressShort.setText(mPlaceModel.getAddressName());
        tvAddressDetail.setText(mPlaceModel.getAddressDetail());
        tvRadius.setText(getString(R.string.short_meter, (int) mPlaceModel.getRadius()));
        int place = CommonUtils.getPlaceIcon(placeType);
        ivPlace.setBackground(ContextCompat.getDrawable(this, place));
    }

    private void calculateRadius() {
        // Progress 0..49000 maps to a radius of 1000..50000 through the fixed offset of 1000 used
        // here, in onProgressChanged and in updatePlace.
        seekBar.setMax(49000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shifts progress to a radius: progress 2000 shows 3000 in the label and draws
                // 3000 on the map.
                i = i + 1000;
                tvRadius.setText(getString(R.string.short_meter, i));
                map.setCurrentProgress(i);
                map.changeRadius();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Zoom is adjusted only when the drag ends, while the radius circle follows every
                // change.
                map.changeZoom();
            }

        });
        // The listener is attached first so that this initial value reaches the label and the map;
        // a stored radius of 3000 gives progress 2000.
        seekBar.setProgress((int) mPlaceModel.getRadius() - 1000);
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        finish();
    }

    /**
     * Both the place icon and the arrow beside it open the type picker.
     */
    @OnClick({R.id.iv_place, R.id.iv_down})
    public void onPlaceClick() {
        showPlaceType();
    }

    @OnClick(R.id.tv_save)
    public void addPlace() {
        reqUpdateGreenZone();
    }

    @OnClick(R.id.iv_map_locator)
    public void onMapLocatorClick() {
        map.mapLocatorClick();
    }

    @OnClick(R.id.ll_search_view)
    public void onSearchViewClick() {
        EventTracker.trackEvent("click_status", TAG, "placePoiSearch");
        // The search is biased to the current map center and is answered in onActivityResult.
        MapsUtils.startPlaceSearch(this, AUTOCOMPLETE_START_LOCATION_REQUEST_CODE, map.getCurrentLatLng());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTOCOMPLETE_START_LOCATION_REQUEST_CODE) {
            final PoiSearchResultModel place = MapsUtils.parsePlaceResult(requestCode, resultCode, data, TAG);
            // A null result leaves the labels and the map unchanged.
            if (place == null) {
                return;
            }
            if (addressCanChange)
                etAddress.setText(place.getPlaceName());
            tvAddressShort.setText(place.getPlaceName());
            tvAddressDetail.setText(place.getAddress());
            // Moves the camera to the picked place at the current zoom.
            map.animateCameraWithoutZoom(place.getLatitude(), place.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending lookup so its callback does not write to the views of a finished
        // activity.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
            addressSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void setAddress2(LocalLatLng latLng) {
        // Dropping the previous lookup means only the latest camera position can update the
        // labels, even if an older search would finish later.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
            addressSubscription.unsubscribe();
        }
        // The search call runs inside the Observable, so the RxSchedulers transformer decides
        // where it executes and where the views are updated.
        addressSubscription = Observable.create((Observable.OnSubscribe<PoiSearchResultModel>) subscriber ->
                subscriber.onNext(MapsUtils.searchPoiByLocation(EditGreenZoneActivity.this, latLng)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(placeModel -> {
                    if (placeModel != null) {
                        String address = placeModel.getPlaceName();
                        if (addressCanChange) {
                            // An empty place name becomes the unknown text only in the name field;
                            // the short label still receives the empty string.
                            if (TextUtils.isEmpty(address))
                                address = getString(R.string.unknow);
                            etAddress.setText(address);
                        }
                        tvAddressShort.setText(address);
                        tvAddressDetail.setText(placeModel.getAddress());
                    } else {
                        if (addressCanChange)
                            etAddress.setText(R.string.unknow);
                        tvAddressShort.setText(R.string.unknow);
                        tvAddressDetail.setText(R.string.unknow);
                    }
                }, e -> {
                    if (addressCanChange)
                        etAddress.setText(R.string.unknow);
                    tvAddressShort.setText(R.string.unknow);
                    tvAddressDetail.setText(R.string.unknow);
                    Logger.error(TAG, e);
                });

    }

    private void showPlaceType() {
        // The popup sizes to its content, has a transparent background, closes on an outside touch
        // and drops down under the place icon.
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_place_type, null);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(ivPlace);
        // Each option passes a fixed type index from 0 to 5, along with its own view id.
        popupView.findViewById(R.id.tv_home).setOnClickListener(v ->
                refreshPlaceIcon(popupWindow, R.id.tv_home, 0)


        );
        popupView.findViewById(R.id.tv_school).setOnClickListener(v ->
                refreshPlaceIcon(popupWindow, R.id.tv_school, 1)
        );
        popupView.findViewById(R.id.tv_work).setOnClickListener(v ->
                refreshPlaceIcon(popupWindow, R.id.tv_work, 2)
        );
        popupView.findViewById(R.id.tv_gym).setOnClickListener(v ->
                refreshPlaceIcon(popupWindow, R.id.tv_gym, 3)
        );
        popupView.findViewById(R.id.tv_grocery_store).setOnClickListener(v ->
                refreshPlaceIcon(popupWindow, R.id.tv_grocery_store, 4)
        );
        popupView.findViewById(R.id.tv_other).setOnClickListener(v ->
                refreshPlaceIcon(popupWindow, R.id.tv_other, 5)
        );
    }

    private void refreshPlaceIcon(PopupWindow popupWindow, int viewId, int type) {
        placeType = type;
        // The icon is copied from the tapped option instead of being looked up from the type,
        // unlike initData, which uses CommonUtils.getPlaceIcon.
        TextView tvPlaceName = popupWindow.getContentView().findViewById(viewId);
        Drawable[] drawables = tvPlaceName.getCompoundDrawables();
        Drawable iconDrawable = drawables[1]; // 上面的那个图片

        ivPlace.setBackground(iconDrawable);
        popupWindow.dismiss();
    }

    private void reqUpdateGreenZone() {
        // An empty name stops the save without any feedback.
        if (TextUtils.isEmpty(etAddress.getText()))
            return;
        if (mGreenZones == null)
            mGreenZones = new ArrayList<>();
        // List.remove matches by equals and drops only the first match; the updated model is then
        // appended, so the edited place moves to the end of the list.
        mGreenZones.remove(mPlaceModel);
        // updatePlace changes mPlaceModel in place, so after a failed request the list already
        // holds the edited object, and a second save removes and re-adds that same object.
        mGreenZones.add(updatePlace());
        showLoading();
        HttpHelper.getApiService().updateGreenZone(PlaceReqParamUtil.getGreenZoneParam(mPeopleId, mGreenZones)).compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
                    hideLoading();
                    // On success the returned list is broadcast and the person list is asked to
                    // refresh before the screen closes; on failure the screen stays open and only
                    // a log line is written.
                    if (response.success()) {
                        EventBus.getDefault().post(new UpdateGreenZonesEvent(response.getGreenZoneList()));
                        EventBus.getDefault().post(new RefreshPeopleList());
                        finish();
                    } else {
                        Logger.info(TAG, "add green zone failed " + response.getErrorMsg());
                    }
                },
                e -> {
                    // The loading view is hidden on both the response and the error path.
                    hideLoading();
                    e.printStackTrace();
                    Logger.info(TAG, "add green zone exception " + e.toString());
                });
    }

    private PlacesModel updatePlace() {
        mPlaceModel.setName(etAddress.getText().toString());
        // Empty labels are saved as empty strings.
        mPlaceModel.setAddressName(TextUtils.isEmpty(tvAddressShort.getText()) ? "" : tvAddressShort.getText().toString());
        mPlaceModel.setAddressDetail(TextUtils.isEmpty(tvAddressDetail.getText()) ? "" : tvAddressDetail.getText().toString());
        // Uses the same offset as the seek bar listener: progress 4000 saves a radius of 5000.
        mPlaceModel.setRadius(seekBar.getProgress() + 1000);
        mPlaceModel.setType(placeType);
        // Saving always turns notifications on for this place.
        mPlaceModel.setNotificationEnable(true);
        SFLocationBean location = new SFLocationBean();
        // Without a current map center, the location is saved as 0,0.
        if (map.getCurrentLatLng() == null) {
            location.setLa(0);
            location.setLo(0);

        } else {
            // Unless CommonUtils.isAlwaysAllowed() is true, the map center is converted from
            // GCJ-02 to WGS-84. The converter takes longitude then latitude and returns them in
            // that order, hence index 1 for latitude and index 0 for longitude.
            if (CommonUtils.isAlwaysAllowed()) {
                location.setLa(map.getCurrentLatLng().getLatitude());
                location.setLo(map.getCurrentLatLng().getLongitude());
            } else {
                double[] locationArray = CoordinateTransformUtil.gcj02towgs84(map.getCurrentLatLng().getLongitude(), map.getCurrentLatLng().getLatitude());
                location.setLa(locationArray[1]);
                location.setLo(locationArray[0]);
            }
        }
        location.setSource(1);
        mPlaceModel.setLocation(location);
        return mPlaceModel;
    }
}
