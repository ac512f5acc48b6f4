/*
 * Shows one saved drive record and lets the user edit it. The whole profile arrives as a
 * parcelable intent extra, its endpoints are drawn on a map, and the user can change category,
 * sub-category, parking, tolls, details and either endpoint, with every edit written into the
 * single mDriveProfile. A JSON snapshot taken in initTitle is compared with that profile on back,
 * to decide whether to ask before discarding. A new endpoint comes from a place search through
 * onActivityResult, which redraws the route and requests a driving distance; a
 * SetMilesForDetailEvent then replaces the mileage and recomputes the money text. Save sends the
 * profile as one DriveRecordBean to the update API and Delete calls the delete API; on success
 * either one clears the HTTP cache, posts an event and closes the screen.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.bean.DriveRecordBean;
import com.zenmebex.base_model.bean.DriveStepModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.SetMilesForDetailEvent;
import com.zenmebex.base_model.map.map.DriveRecordDetailsMap;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.response.DeleteDriveResponse;
import com.zenmebex.base_model.util.PoiSearchResultModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.DriveRecordDetailsMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.drive.adapter.SubCategoryAdapter;
import com.zenmebex.swiftfinder.component.drive.event.DeleteDriveEvent;
import com.zenmebex.swiftfinder.component.drive.event.PoiResultEvent;
import com.zenmebex.swiftfinder.component.drive.event.UpdateDriveEvent;
import com.zenmebex.swiftfinder.component.drive.flowlayout.SpacesItemDecoration;
import com.zenmebex.swiftfinder.component.partner.model.SubCategoryModel;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * Edit screen for a single drive; initView and initData read the mDriveProfile that initTitle
 * loads, so they rely on it having run first.
 */
public class DriveRecordDetailsActivity extends BaseActivity implements BaseView {
    private final static String TAG = "DriveRecordDetailsActivity";
    /**
     * The two request codes tell onActivityResult which endpoint a place search was opened for, so
     * they must differ from each other.
     */
    private static final int AUTOCOMPLETE_END_LOCATION_REQUEST_CODE = 13487;
    private static final int AUTOCOMPLETE_START_LOCATION_REQUEST_CODE = 23487;
    /**
     * Despite its name, this key carries the whole parcelable DriveProfile, not just an id.
     */
    private static final String DRIVE_ID = "drive_id";

    @BindView(R.id.rv_sub_category)
    RecyclerView rvSunCategory;
    @BindView(R.id.et_parking)
    EditText etParking;
    @BindView(R.id.et_toolls)
    EditText etToolls;
    @BindView(R.id.et_drive_detail)
    EditText etDriveDetail;

    @BindView(R.id.tv_drive_time)
    TextView tvDriveTime;
    @BindView(R.id.tv_drive_miles)
    TextView tvDriveMiles;
    @BindView(R.id.tv_drive_money)
    TextView tvDriveMoney;
    @BindView(R.id.tv_start_location)
    TextView tvStartLocation;
    @BindView(R.id.tv_end_location)
    TextView tvEndLocation;
    @BindView(R.id.rg_category)
    RadioGroup radioGroup;
    @BindView(R.id.rb_business)
    RadioButton rbBusiness;
    @BindView(R.id.rb_personal)
    RadioButton rbPersonal;

    @BindView(R.id.iv_end_locator)
    ImageView ivEndLocator;
    @BindView(R.id.iv_start_locator)
    ImageView ivStartLocator;
    @BindView(R.id.iv_edit_end)
    ImageView ivEditEnd;
    @BindView(R.id.iv_edit_start)
    ImageView ivEditStart;
    @BindView(R.id.fl_map)
    FrameLayout flMap;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;

    /**
     * Working copy of the drive: every edit goes into it, it is compared with oldDrive on back,
     * and it is the source of the update request.
     */
    DriveProfile mDriveProfile;
    /**
     * List the adapter shows; it is replaced when the radio group changes, and refreshTagList
     * indexes into whichever list is current.
     */
    List<SubCategoryModel> categories;
    private SubCategoryAdapter mAdapter;
    // category of the drive when the screen was opened
    private int category = 0;
    /**
     * Endpoints read once in initView; the times are reused when the user picks a new place, so a
     * changed endpoint keeps its original time.
     */
    private DriveStepModel mStartLocation, mEndLocation;
    private long mStartTime = 0, mEndTime = 0;
    private DriveRecordDetailsMap mSfMap;
    /**
     * JSON of the profile as received, used only for the unsaved-changes check.
     */
    private String oldDrive = "";

    public static void open(Context context, DriveProfile driveProfile) {
        Intent intent = new Intent(context, DriveRecordDetailsActivity.class);
        intent.putExtra(DRIVE_ID, driveProfile);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        // The snapshot is taken here, before any listener can touch the profile, so later edits
        // show up as a different JSON string.
        mDriveProfile = getIntent().getParcelableExtra(DRIVE_ID);
        oldDrive = JsonUtil.toJson(mDriveProfile);
        this.category = mDriveProfile.getCategory();
        String objectId = mDriveProfile.getObjectId();
        // No matching object profile gives a null, and the title then falls back to the default
        // car text.
        SFObjectProfile sfObjectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        String date = CommonUtils.formatDateTime("MMMM dd", new DateTime(mDriveProfile.getCreateTime()));
        new TitleBar.TitleBarBuilder(this)
                .setTitle(sfObjectProfile == null ? getString(R.string.default_car) : sfObjectProfile.getObjectName())
                .setIcon("&#xe911;")
                .setSubtitle(date).setBackListener(view -> {
            // Same check as onBackPressed: text typed into the parking, tolls and details fields
            // reaches the profile only in onSaveClick, so this comparison reacts to category,
            // sub-category, mileage and endpoint changes.
            if (!oldDrive.equals(JsonUtil.toJson(mDriveProfile))) {
                showDisCardDialog();
            } else {
                finish();
            }
        })
                .build();

    }

    @Override
    public void onBackPressed() {
        if (!oldDrive.equals(JsonUtil.toJson(mDriveProfile))) {
            showDisCardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The keep-editing button has a null listener and only dismisses; discard finishes without
     * saving; setCancelable(false) forces the user to pick one of the two.
     */
    private void showDisCardDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.discard_drive_edit_changes_info_alert_view_title)
                .setMessage(R.string.discard_drive_edit_changes_info_alert_view_message)
                .setPositiveButton(R.string.discard_button_keep_editing, null)
                .setNegativeButton(R.string.discard_button_discard, (dialog, which) ->
                        finish()).setCancelable(false).show();
    }

    @Override
    protected void initView() {
        // init drive record map
        List<DriveLocationModel> locations = MapUtil.getStartAndEndLocation(mDriveProfile);
        // The code below reads index 0 as the start and index 1 as the end, so the screen closes
        // when no locations come back.
        if (locations.size() == 0) {
            finish();
            return;
        }
        mStartLocation = locations.get(0).getLocation();
        mEndLocation = locations.get(1).getLocation();
        mStartTime = locations.get(0).getTime();
        mEndTime = locations.get(1).getTime();
        tvStartLocation.setText(locations.get(0).getName());
        tvEndLocation.setText(locations.get(1).getName());
        // The map gets the layout container and the frame id to draw into, along with both
        // endpoints and the profile for the route.
        mSfMap = new DriveRecordDetailsMapImpl(this, mStartLocation, mEndLocation, rlMap, R.id.fl_map, mDriveProfile);

        // Must run before the adapter is built, because the adapter takes the categories list; the
        // radio listener set there uses mAdapter only once a check changes, which first happens in
        // initData.
        initSubCategory();

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        flowLayoutManager.setAlignment(Alignment.LEFT);
        rvSunCategory.setLayoutManager(flowLayoutManager);
        rvSunCategory.addItemDecoration(new SpacesItemDecoration(16));
        mAdapter = new SubCategoryAdapter(this, categories);
        rvSunCategory.setAdapter(mAdapter);
        // Long-press is disabled on the tag list.
        mAdapter.setCanLongPress(false);
        mAdapter.setOnAddClickListener(this::addTag);
        // On focus loss the tolls text is normalised to one decimal and the money is recomputed
        // from the typed tolls plus the profile's stored parking. For example, typing 2 with
        // stored parking "3" shows "2.0" and passes 5.0 as extras; an empty field counts as 0 and
        // is shown as "0.0".
        etToolls.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // 记录自定义行程编辑
                EventTracker.logEvent("drive", TAG, "changeTools");

                // DecimalFormat rounds half-even by default, so 2.25 is shown as "2.2" and 2.35 as
                // "2.4".
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                etToolls.setText(decimalFormat.format(Double.parseDouble(TextUtils.isEmpty(etToolls.getText()) ? "0" : etToolls.getText().toString())));
                tvDriveMoney.setText(CommonUtils.buildMoneyText(DriveRecordDetailsActivity.this, mDriveProfile.getMileage(),
                        mDriveProfile.getCategory(), mDriveProfile.getSubCategory(),
                        Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getParking()) ? "0" : mDriveProfile.getParking()) + Double.parseDouble(TextUtils.isEmpty(etToolls.getText()) ? "0" : etToolls.getText().toString())));
            }
        });
        // Mirror of the tolls listener: here the typed parking is added to the profile's stored
        // tolls, not to the tolls field.
        etParking.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // 记录自定义行程编辑
                EventTracker.logEvent("drive", TAG, "changeParking");

                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                etParking.setText(decimalFormat.format(Double.parseDouble(TextUtils.isEmpty(etParking.getText()) ? "0" : etParking.getText().toString())));
                tvDriveMoney.setText(CommonUtils.buildMoneyText(DriveRecordDetailsActivity.this, mDriveProfile.getMileage(),
                        mDriveProfile.getCategory(), mDriveProfile.getSubCategory(),
                        Double.parseDouble(TextUtils.isEmpty(etParking.getText()) ? "0" : etParking.getText().toString()) + Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getTolls()) ? "0" : mDriveProfile.getTolls())));
            }
        });
    }

    private void addTag() {
    }

    /**
     * Category 2 stores the name as a personal custom sub-category and any other value stores it
     * as a business one. The Integer is unboxed for the comparison, so it must not be null. The
     * whole drive settings object from the user helper is then uploaded.
     */
    final void updateSubCategory(Integer category, String sub) {
        if (category == 2) {
            DataModel.getInstance().getUserHelper().addPersonalCustomSubcategory(sub);
        } else {
            DataModel.getInstance().getUserHelper().addBizCustomSubcategory(sub);
        }
        showLoading();
        // Loading is hidden on both paths; donext runs only on a successful response, and failures
        // are only logged.
        HttpHelper.getApiService().driveSettings(ReqParamUtil.uploadDriveSettings(DataModel.getInstance().getUserHelper().getDriveSetting())).compose(RxSchedulers.ioToMainTransformer()).subscribe(driveSettingResponse -> {
            hideLoading();
            if (driveSettingResponse.success()) {
                driveSettingResponse.donext();
            } else {
                Logger.error(TAG, "set drive settings failed " + driveSettingResponse.getErrorMsg());
            }
        }, throwable -> {
            hideLoading();
            Logger.error(TAG, "set drive settings throwable " + throwable.toString());
        });
    }

    /**
     * The business list is always built first; the radio check in initData then swaps in the list
     * for the drive's real category.
     */
    private void initSubCategory() {
        // init category and category list
        categories = businessSubCategoryLists();

        // Checking business sets category 1 and personal sets category 2. The old list is emptied
        // before the new one replaces it, and the adapter gets the new list.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_business) {
                categories.clear();
                categories = businessSubCategoryLists();
                mAdapter.setSubCategoryLists(categories);
                mDriveProfile.setCategory(1);
            } else {
                categories.clear();
                categories = personalSubCategoryLists();
                mAdapter.setSubCategoryLists(categories);
                mDriveProfile.setCategory(2);
            }
        });
    }

    /**
     * The ArrayList copy is a new list, so adding custom names leaves the configured list
     * unchanged, but it holds the same model objects, so setSelect below also marks those objects.
     */
    private List<SubCategoryModel> businessSubCategoryLists() {
        List<SubCategoryModel> subCategoryModels = new ArrayList<>(AppConfigManager2.getInstance().getBSubCategories());
        List<String> subCategories = DataModel.getInstance().getUserHelper().getBizCustomSubCategories();
        for (String s : subCategories) {
            SubCategoryModel model = new SubCategoryModel();
            model.setName(s);
            subCategoryModels.add(model);
        }
        // Only names equal to the drive's sub-category are marked; if a custom name repeats a
        // preset one, both entries end up selected.
        for (SubCategoryModel model : subCategoryModels) {
            if (model.getName().equals(mDriveProfile.getSubCategory())) {
                model.setSelect(true);
            } else {
                model.setSelect(false);
            }
        }
        return subCategoryModels;
    }

    /**
     * Same construction as the business list, drawn from the personal preset and personal custom
     * lists.
     */
    private List<SubCategoryModel> personalSubCategoryLists() {
        List<SubCategoryModel> subCategoryModels = new ArrayList<>(AppConfigManager2.getInstance().getSubCategories());
        // custom sub categories
        List<String> subCategories = DataModel.getInstance().getUserHelper().getPersonalCustomSubCategories();
        for (String s : subCategories) {
            SubCategoryModel model = new SubCategoryModel();
            model.setName(s);
            subCategoryModels.add(model);
        }
        for (SubCategoryModel model : subCategoryModels) {
            if (model.getName().equals(mDriveProfile.getSubCategory())) {
                model.setSelect(true);
            } else {
                model.setSelect(false);
            }
        }
        return subCategoryModels;
    }

    /**
     * Single selection: with four tags and pos 2, only index 2 is marked. pos must be a valid
     * index into the current list. The chosen name becomes the sub-category, and the money is
     * recomputed because buildMoneyText takes the sub-category.
     */
    final void refreshTagList(int pos) {
        for (int i = 0; i < categories.size(); i++) {
            if (i == pos) {
                categories.get(i).setSelect(true);
            } else {
                categories.get(i).setSelect(false);
            }
        }
        mAdapter.setSubCategoryLists(categories);
        mDriveProfile.setSubCategory(categories.get(pos).getName());
        refreshMiles();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_drive_record_details;
    }

    @Override
    protected void initData() {
        // The fields are filled from the profile before the category radio is checked; checking it
        // fires the listener, which rebuilds the list and writes the same category value back. A
        // category other than 1 or 2 checks neither button and leaves the business list showing.
        etParking.setText(mDriveProfile.getParking());
        etToolls.setText(mDriveProfile.getTolls());
        etDriveDetail.setText(mDriveProfile.getDetails());
        tvDriveTime.setText(MapUtil.getInstance().getDriveTime(mDriveProfile));
        refreshMiles();
        if (mDriveProfile.getCategory() == 1) {
            rbBusiness.setChecked(true);
        } else if (mDriveProfile.getCategory() == 2) {
            rbPersonal.setChecked(true);
        }
    }

    @OnClick(R.id.titlebar_right_label)
    public void onSaveClick() {
        // 记录自定义行程点击
        EventTracker.logEvent("drive", TAG, "save");

        // Raw field text is stored as-is, so an unfocused, unformatted value such as "2" is saved
        // without the one-decimal normalisation.
        mDriveProfile.setParking(etParking.getText().toString());
        mDriveProfile.setTolls(etToolls.getText().toString());
        mDriveProfile.setDetails(etDriveDetail.getText().toString());
        reqUpdateDriveRecord();
    }

    @OnClick(R.id.ll_delete)
    public void onDeleteClick() {
        // 记录自定义行程点击
        EventTracker.logEvent("drive", TAG, "deiete");

        // The positive button is labelled cancel and does nothing; only the negative OK button
        // deletes, always with isDrive true.
        new AlertDialog.Builder(this)
                .setTitle(R.string.reminder)
                .setMessage(R.string.delete_drive)
                .setPositiveButton(android.R.string.cancel, (dialog, which) -> {

                })
                .setNegativeButton(android.R.string.ok, (dialog, which) -> reqDeleteDrive(true))
                .show();
    }

    @OnClick(R.id.rl_start_location)
    public void onStartLocationClick() {
        // 记录自定义行程编辑起点
        EventTracker.logEvent("drive", TAG, "changeStartLocation");

        // The request code decides which endpoint the result in onActivityResult updates.
        MapsUtils.startPlaceSearch(this, AUTOCOMPLETE_START_LOCATION_REQUEST_CODE);
    }

    @OnClick(R.id.rl_end_location)
    public void onEndLocationClick() {
        // 记录自定义行程编辑终点
        EventTracker.logEvent("drive", TAG, "changeEndLocation");

        MapsUtils.startPlaceSearch(this, AUTOCOMPLETE_END_LOCATION_REQUEST_CODE);
    }

    @Subscribe
    public void onPoiResultEvent(PoiResultEvent event) {
        if (event.getmPoint() == null) {
            return;
        }
    }

    @Subscribe
    public void onSetMilesForDetailEvent(SetMilesForDetailEvent event) {
        // The event's distance replaces the mileage, then the distance and money texts are
        // redrawn.
        mDriveProfile.setMileage(event.getDistance());
        refreshMiles();
    }

    private void refreshMiles() {
        // Money uses mileage, category, sub-category and extras, where extras is parking plus
        // tolls and an empty value counts as 0; for example, parking "1.5" with empty tolls gives
        // 1.5.
        tvDriveMiles.setText(CommonUtils.buildDistanceText(this, mDriveProfile.getMileage()));
        tvDriveMoney.setText(CommonUtils.buildMoneyText(this, mDriveProfile.getMileage(),
                mDriveProfile.getCategory(), mDriveProfile.getSubCategory(),
                Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getParking()) ? "0" : mDriveProfile.getParking()) + Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getTolls()) ? "0" : mDriveProfile.getTolls())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes parse the place result the same way and differ only in the marker
        // label, which setGoogleMapMarker uses to pick the endpoint; super is called afterwards
        // for every code.
        switch (requestCode) {
            case AUTOCOMPLETE_START_LOCATION_REQUEST_CODE:
                PoiSearchResultModel startPoint = MapsUtils.parsePlaceResult(requestCode, resultCode, data, TAG);
                setGoogleMapMarker(startPoint, "start_location");
                break;
            case AUTOCOMPLETE_END_LOCATION_REQUEST_CODE:
                PoiSearchResultModel endPoint = MapsUtils.parsePlaceResult(requestCode, resultCode, data, TAG);
                setGoogleMapMarker(endPoint, "end_location");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null result (the search was cancelled) keeps the drive's place. The original start or end
     * time is kept, so only the place changes.
     */
    private void setGoogleMapMarker(PoiSearchResultModel resultModel, String markerLabel) {
        if (resultModel == null) {
            return;
        }
        DriveStepModel model = new DriveStepModel();
        // The coordinates are stored as strings on the step model.
        model.setLatitude(String.valueOf(resultModel.getLatitude()));
        model.setLongitude(String.valueOf(resultModel.getLongitude()));
        DriveLocationModel locationModel = new DriveLocationModel();
        locationModel.setLocation(model);
        locationModel.setName(resultModel.getAddress());

        // The marker is drawn from the search result before the profile is updated; the route
        // refresh below uses the updated profile.
        mSfMap.addMarker(resultModel, markerLabel);

        if (TextUtils.equals(markerLabel, "start_location")) {
            // refresh drive start location card
            locationModel.setTime(mStartTime);
            tvStartLocation.setText(resultModel.getAddress());
            mDriveProfile.setStart(locationModel);
        } else {
            // refresh drive end location card
            locationModel.setTime(mEndTime);
            tvEndLocation.setText(resultModel.getAddress());
            mDriveProfile.setDestination(locationModel);
        }
        // refresh route
        mSfMap.refreshRoute(mDriveProfile);
        // fetch route distance
        List<DriveLocationModel> locationModels = MapUtil.getStartAndEndLocation(mDriveProfile);
        StaticMapUtils.getInstance().fetchDrivingDistance(locationModels.get(0).getLocation(), locationModels.get(1).getLocation());
    }

    /**
     * request delete drive record
     */
    private void reqDeleteDrive(boolean isDrive) {
        // Success needs both the response flag and deleteDriveSuccess. The event carries the first
        // id in the success list, and the cache is cleared before posting so that listeners
        // reading through HTTP get fresh data.
        showLoading();
        HttpHelper.getApiService().
                deleteDrive(ReqParamUtil.getDeleteDriveParam(mDriveProfile.getId(), isDrive))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(
                        (DeleteDriveResponse deleteDriveResponse) -> {
                            hideLoading();
                            if (deleteDriveResponse.success() && deleteDriveResponse.deleteDriveSuccess()) {
                                // clear http cache to make sure get fresh data
                                CommonUtils.clearHttpCache(this);
                                EventBus.getDefault().post(new DeleteDriveEvent(deleteDriveResponse.getDrive_success_id_list().get(0)));
                                finish();
                            } else {
                                Logger.error(TAG, "delete drive failed " + deleteDriveResponse.getErrorMsg());
                            }
                        },
                        (Throwable throwable) -> {
                            hideLoading();
                            Logger.error(TAG, "delete drive failed " + throwable.toString());
                        });
    }

    /**
     * request update drive record
     */
    private void reqUpdateDriveRecord() {
        // Builds a one-element list. Nested objects are sent as JSON strings and null ones as
        // empty strings; parking and tolls strings become doubles, so "2.0" becomes 2.0 and an
        // empty value becomes 0.
        showLoading();
        List<DriveRecordBean> updateList = new ArrayList<>();
        // 填写修改完成的bean实体
        DriveRecordBean record = new DriveRecordBean();
        record.setId(mDriveProfile.getId());
        record.setObjectId(mDriveProfile.getObjectId());
        record.setAutoCreate(mDriveProfile.getAutoCreate());
        record.setCategory(mDriveProfile.getCategory());
        record.setCreateTime(mDriveProfile.getCreateTime());
        // lastUpdate is copied from the profile's existing update time; nothing here sets a new
        // one.
        record.setLastUpdate(mDriveProfile.getUpdateTime());
        record.setDestination(mDriveProfile.getDestination() == null ? "" : JsonUtil.toJson(mDriveProfile.getDestination()));
        record.setDetails(mDriveProfile.getDetails());
        record.setExtendedAttributes(mDriveProfile.getExtendedAttributes() == null ? "" : JsonUtil.toJson(mDriveProfile.getExtendedAttributes()));
        record.setMileage(mDriveProfile.getMileage());
        record.setParking(TextUtils.isEmpty(mDriveProfile.getParking()) ? 0 : Double.parseDouble(mDriveProfile.getParking()));
        record.setTolls(TextUtils.isEmpty(mDriveProfile.getTolls()) ? 0 : Double.parseDouble(mDriveProfile.getTolls()));
        record.setStart(mDriveProfile.getStart() == null ? "" : JsonUtil.toJson(mDriveProfile.getStart()));
        record.setSteps(mDriveProfile.getSteps() == null ? "" : JsonUtil.toJson(mDriveProfile.getSteps()));
        record.setSubCategory(mDriveProfile.getSubCategory());

        updateList.add(record);

        // generate update drive record request
        HttpHelper.getApiService().updateDriveRecord(ReqParamUtil.getUpdateDriveRecordParam(updateList))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((BaseResponse baseResponse) -> {
                    hideLoading();
                    if (baseResponse.success()) {
                        // clear http cache to make sure get fresh data
                        CommonUtils.clearHttpCache(this);
                        // The event carries the edited profile and the category recorded when the
                        // screen opened, so a receiver can tell whether the drive moved between
                        // business and personal.
                        EventBus.getDefault().post(new UpdateDriveEvent(mDriveProfile, category));
                        finish();
                    } else {
                        Logger.error(TAG, "update drive record failed " + baseResponse.getErrorMsg());
                    }
                }, (Throwable throwable) -> {
                    hideLoading();
                    Logger.error(TAG, "update drive record failed " + throwable.toString());
                });
    }
}
