/*
 * Lets the user enter a drive by hand or correct an existing drive record, then sends it to the
 * server. open passes a vehicle id and an optional DriveProfile. Without a profile an empty one is
 * created and the save button posts a new record. With one, initAbNormalUI fills the form and the
 * submit button either re-adds or updates it, depending on its type. mDriveProfile is the shared
 * state: date and time pickers, category radios, sub-category tags, money fields and place search
 * results write into it, and refreshMiles redraws distance and cost from it. Place picks return
 * through onActivityResult to setGoogleMapMarker, which asks for a driving distance, while mileage
 * itself arrives through SetMilesForDetailEvent.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.bean.DriveRecordBean;
import com.zenmebex.base_model.bean.DriveStepModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.SetMilesForDetailEvent;
import com.zenmebex.base_model.map.map.DriveRecordDetailsMap;
import com.zenmebex.base_model.util.PoiSearchResultModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.map.controller.DriveRecordDetailsMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.drive.adapter.SubCategoryAdapter;
import com.zenmebex.swiftfinder.component.drive.event.AddDriveManuallySuccessEvent;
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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDriveManuallyActivity extends BaseActivity implements BaseView {
    private static final String TAG = "AddDriveManuallyActivity";
    private static final String DRIVE_PROFILE = "drive_profile";
    private static final String OBJECT_ID = "objectId";
    /**
     * Request codes for the place search started by onStartLocationClick and onEndLocationClick;
     * onActivityResult uses them to tell which end of the drive a returned place belongs to.
     */
    public static final int AUTOCOMPLETE_END_LOCATION_REQUEST_CODE = 13487;
    public static final int AUTOCOMPLETE_START_LOCATION_REQUEST_CODE = 23487;
    @BindView(R.id.fl_map)
    FrameLayout flMap;
    @BindView(R.id.iv_start_locator)
    ImageView ivStartLocator;
    @BindView(R.id.tv_start_location)
    TextView tvStartLocation;
    @BindView(R.id.iv_edit_start)
    ImageView ivEditStart;
    @BindView(R.id.iv_end_locator)
    ImageView ivEndLocator;
    @BindView(R.id.tv_end_location)
    TextView tvEndLocation;
    @BindView(R.id.iv_edit_end)
    ImageView ivEditEnd;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_drive_miles)
    TextView tvDriveMiles;
    @BindView(R.id.tv_drive_money)
    TextView tvDriveMoney;
    @BindView(R.id.rg_category)
    RadioGroup radioGroup;
    @BindView(R.id.rb_personal)
    RadioButton rbPersonal;
    @BindView(R.id.rb_business)
    RadioButton rbBusiness;
    @BindView(R.id.rv_sub_category)
    RecyclerView rvSunCategory;
    @BindView(R.id.et_parking)
    EditText etParking;
    @BindView(R.id.et_toolls)
    EditText etToolls;
    @BindView(R.id.et_drive_detail)
    EditText etDriveDetail;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_drive_time)
    TextView tvDriveTime;
    private SubCategoryAdapter mAdapter;
    /**
     * The pickers edit these calendars in place, field by field, so choosing a new date keeps the
     * time of day already set, and choosing a time keeps the date.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;
    private DriveStepModel mStartLocation;
    private DriveStepModel mEndLocation;
    /**
     * Start and end as epoch milliseconds, 0 until loaded from an existing drive or set by a
     * picker; checkTimeIsNull inspects the four labels, not these values.
     */
    private long mStartTime;
    private long mEndTime;
    private String mStartLocationName;
    private String mEndLocationName;
    private DriveRecordDetailsMap mSfMap;
    /**
     * Vehicle id from the intent; new records are filed under it and AddDriveManuallySuccessEvent
     * carries it.
     */
    private String mObjectId;
    /**
     * Category read from the existing drive; only initAbNormalUI assigns it, so radio changes,
     * which go to mDriveProfile, leave it at the loaded value. onAddCustom branches on it and the
     * update event sends it.
     */
    private int category;

    /**
     * The drive being edited; pickers, tags and money fields write into it, and both request
     * builders read everything from it.
     */
    DriveProfile mDriveProfile;

    @BindView(R.id.tv_abnormal_tips)
    TextView tvTips;

    /**
     * Tags shown by mAdapter; the list object is replaced when the category radio changes or a
     * business custom tag is added, and each time the adapter is handed the new list.
     */
    List<SubCategoryModel> categories;

    // Set once the user edits anything; leaving then asks before discarding the edits.
    boolean hasChange = false;

    /**
     * Starts the screen; a null profile means a brand-new drive, a non-null one is edited in
     * place.
     */
    public static void open(Context context, String objectId, DriveProfile profile) {
        Intent intent = new Intent(context, AddDriveManuallyActivity.class);
        intent.putExtra(OBJECT_ID, objectId);
        intent.putExtra(DRIVE_PROFILE, profile);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        // Both calendars start at the current moment and are moved to the drive's times by
        // initAbNormalUI when a profile is present.
        mStartCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();
        mDriveProfile = getIntent().getParcelableExtra(DRIVE_PROFILE);
        // A new drive gets an empty profile and zeroed distance, money and duration labels; an
        // existing one fills the whole form.
        if (mDriveProfile == null) {
            mDriveProfile = new DriveProfile();
            initHeaderView();
        } else {
            initAbNormalUI();
        }
        mObjectId = getIntent().getStringExtra(OBJECT_ID);
        SFObjectProfile sfObject = DataModel.getInstance().getSfObjectHelper().getSFObjectById(mObjectId);
        // Subtitle shows the drive's creation day as month name and day; a creation time of 0 (a
        // new drive) falls back to now.
        String date = CommonUtils.formatDateTime("MMMM dd", mDriveProfile.getCreateTime() == 0 ? new DateTime(System.currentTimeMillis()) : new DateTime(mDriveProfile.getCreateTime()));
        // Title is the vehicle's name, or a default string when no object matches mObjectId; the
        // title bar's back arrow follows the same discard rule as onBackPressed.
        new TitleBar.TitleBarBuilder(this).setTitle(sfObject == null ? getString(R.string.default_car) : sfObject.getObjectName()).setRightIconText("&#xe911;").setSubTitle(date).setOnBackClickListener(v -> {
            if (hasChange) {
                showDisCardDialog();
            } else {
                finish();
            }
        }).build();
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits trigger the discard dialog instead of leaving.
        if (hasChange) {
            showDisCardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDisCardDialog() {
        // Not cancelable, so the user must pick: the positive button has no listener and only
        // dismisses (keep editing), the negative one finishes the screen and drops the edits.
        new AlertDialog.Builder(this).setTitle(R.string.discard_drive_edit_changes_info_alert_view_title).setMessage(R.string.discard_drive_edit_changes_info_alert_view_message)
                .setPositiveButton(R.string.discard_button_keep_editing, null)
                .setNegativeButton(R.string.discard_button_discard, (dialog, which) -> {
                    finish();
                }).setCancelable(false).show();
    }

    @Override
    protected void initView() {
        // The map is built with whatever start and end locations are set at this point; for an
        // existing drive these are the ones initAbNormalUI read from the profile.
        mSfMap = new DriveRecordDetailsMapImpl(this, mStartLocation, mEndLocation, rlMap, R.id.fl_map, mDriveProfile);

        initSubCategory();
        // Tags wrap left-aligned like text lines, with a spacing decoration of 16 between them.
        final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        flowLayoutManager.setAlignment(Alignment.LEFT);
        rvSunCategory.setLayoutManager(flowLayoutManager);
        rvSunCategory.addItemDecoration(new SpacesItemDecoration(16));
        mAdapter = new SubCategoryAdapter(this, categories);
        rvSunCategory.setAdapter(mAdapter);
        // Long press is turned off for tags on this screen.
        mAdapter.setCanLongPress(false);
        mAdapter.setOnAddClickListener(new SubCategoryAdapter.OnAddClickListener() {
            @Override
            public void onTagClick(int position) {

                hasChange = true;
                //选中状态改变
                refreshTagList(position);
                EventTracker.track("drive", "AddDriveManuallyActivity", "changeSubCategory");
            }

            @Override
            public void onAddCustom(String custom) {
                hasChange = true;

                // Business branch: the custom name is stored and uploaded first, then the list is
                // rebuilt from config plus stored customs, and its last entry is selected as the
                // newly added tag.
                if (category == 1) {
                    updateSubCategory(1, custom);
                    categories = businessSubCategoryLists();
                    int position = categories.size() - 1;
                    refreshTagList(position);
                } else {
                    //过滤已经存在得subCategory
                    for (SubCategoryModel subCategoryModel : categories) {
                        if (subCategoryModel.getName().equals(custom)) {
                            return;
                        }
                    }
                    SubCategoryModel subCategoryModel = new SubCategoryModel();
                    subCategoryModel.setName(custom);
                    subCategoryModel.setCustom(true);
                    categories.add(subCategoryModel);
                    int position = categories.size() - 1;
                    // Stored as a personal custom sub-category (2) before it is selected.
                    updateSubCategory(2, custom);
                    refreshTagList(position);
                }
            }
        });
        // The money focus listeners are attached only for an existing drive.
        if (driveProfileNotNull()) {
            initMoney();
        }
        etDriveDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the detail text marks the form as changed.
                hasChange = true;
            }
        });

    }

    private boolean driveProfileNotNull() {
        // An existing drive is recognised by a non-empty objectId on the profile.
        return !TextUtils.isEmpty(mDriveProfile.getObjectId());
    }

    private void initHeaderView() {
        // Starting values for a new drive: zero distance, zero money (category 2, no sub-category,
        // no extras) and a zero-length duration.
        tvDriveMiles.setText(CommonUtils.buildDistanceText(this, 0));
        tvDriveMoney.setText(CommonUtils.buildMoneyText(this, 0, 2, "", 0));
        tvDriveTime.setText(MapUtil.getInstance().getDriveTime(0, 0));
    }

    private void initAbNormalUI() {
        // Kept in the category field, which onAddCustom and the update event use later.
        category = mDriveProfile.getCategory();

        // An empty result closes the screen; otherwise entry 0 is read as the start and entry 1 as
        // the end, so at least two entries are needed.
        List<DriveLocationModel> mLocation = MapUtil.getStartAndEndLocation(mDriveProfile);
        if (mLocation.size() == 0) {
            finish();
            return;
        }

        mStartLocation = mLocation.get(0).getLocation();
        mEndLocation = mLocation.get(1).getLocation();

        mStartTime = mLocation.get(0).getTime();
        mEndTime = mLocation.get(1).getTime();
        // Pickers open on the drive's own start and end times.
        mStartCalendar.setTimeInMillis(mStartTime);
        mEndCalendar.setTimeInMillis(mEndTime);

        mStartLocationName = mLocation.get(0).getName();
        mEndLocationName = mLocation.get(1).getName();

        tvStartLocation.setText(mStartLocationName);
        tvEndLocation.setText(mEndLocationName);
        etParking.setText(mDriveProfile.getParking());
        etToolls.setText(mDriveProfile.getTolls());
        etDriveDetail.setText(mDriveProfile.getDetails());


        tvDriveTime.setText(MapUtil.getInstance().getDriveTime(mDriveProfile));

        // Distance and money come from the profile's stored mileage, category, sub-category,
        // parking and tolls.
        refreshMiles();
        // Category 1 checks Business and 2 checks Personal; any other value leaves both radios
        // unchecked.
        if (mDriveProfile.getCategory() == 1) {
            rbBusiness.setChecked(true);
        } else if (mDriveProfile.getCategory() == 2){
            rbPersonal.setChecked(true);
        }
        // An existing drive shows submit and delete instead of save.
        tvSave.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        // The manual time row is shown only when the start or the destination is missing from the
        // profile.
        if (mDriveProfile.getStart() != null && mDriveProfile.getDestination() != null) {
            llTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
        }

        tvStartDate.setText(toDateStr(mStartTime));
        tvStartTime.setText(toTimeStr(mStartTime));
        tvEndDate.setText(toDateStr(mEndTime));
        tvEndTime.setText(toTimeStr(mEndTime));
        // Tip text: a missing start is reported first, then a missing destination; a drive with
        // both ends but type 0 gets the not-updated tip, and that same type 0 sends submit to
        // reqAddAbnormalDrive.
        if (mDriveProfile.getStart() == null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.start_location_abnormal);
        } else if (mDriveProfile.getDestination() == null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.end_location_abnormal);
        } else if (mDriveProfile.getStart() == null && mDriveProfile.getDestination() == null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.start_and_end_location_abnormal);
        } else if (mDriveProfile.getStart() != null && mDriveProfile.getDestination() != null && mDriveProfile.getType() == 0) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.not_update_location_abnormal);
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    private void initMoney() {
        etToolls.setOnFocusChangeListener((v, hasFocus) -> {
            // Runs when the tolls field loses focus, not on each keystroke.
            if (!hasFocus) {
                hasChange = true;
                EventTracker.track("drive", "AddDriveManuallyActivity", "changeTolls");
                // Pattern 0.0 rewrites the entry to one decimal, e.g. "12" becomes "12.0" and
                // "3.14" becomes "3.1"; a non-numeric entry makes parseDouble throw
                // NumberFormatException.
                DecimalFormat df = new DecimalFormat("0.0");
                if (!TextUtils.isEmpty(etToolls.getText())) {
                    etToolls.setText(df.format(Double.parseDouble(etToolls.getText().toString())));
                }
                // Extras are saved parking plus the tolls being edited, e.g. profile parking "5"
                // and tolls "2.5" give 7.5; the edited tolls reach the profile only on save or
                // submit.
                tvDriveMoney.setText(CommonUtils.buildMoneyText(this, mDriveProfile.getMileage(), mDriveProfile.getCategory(), mDriveProfile.getSubCategory(), Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getParking()) ? "0" : mDriveProfile.getParking()) + Double.parseDouble(TextUtils.isEmpty(etToolls.getText()) ? "0" : etToolls.getText().toString())));
            }
        });
        etParking.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hasChange = true;
                EventTracker.track("drive", "AddDriveManuallyActivity", "changeParking");
                DecimalFormat df = new DecimalFormat("0.0");
                if (!TextUtils.isEmpty(etParking.getText())) {
                    etParking.setText(df.format(Double.parseDouble(etParking.getText().toString())));
                }
                // Mirror of the tolls case: parking being edited plus the profile's saved tolls,
                // empty strings counting as 0.
                tvDriveMoney.setText(CommonUtils.buildMoneyText(this, mDriveProfile.getMileage(), mDriveProfile.getCategory(), mDriveProfile.getSubCategory(), Double.parseDouble(TextUtils.isEmpty(etParking.getText()) ? "0" : etParking.getText().toString()) + Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getTolls()) ? "0" : mDriveProfile.getTolls())));
            }
        });
    }

    final void updateSubCategory(Integer category, String subCategoryModel) {
        // 2 stores the name as a personal custom sub-category, any other value as a business one.
        if (category == 2) {
            DataModel.getInstance().getUserHelper().addPersonalCustomSubcategory(subCategoryModel);
        } else {
            DataModel.getInstance().getUserHelper().addBizCustomSubcategory(subCategoryModel);
        }

        showLoading();
        // Uploads the user's whole drive settings, which now include the new name; a failure is
        // only logged, and the name stays stored locally.
        HttpHelper.getApiService().driveSettings(ReqParamUtil.uploadDriveSettings(DataModel.getInstance().getUserHelper().getDriveSetting()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(d -> {
                    hideLoading();
                    if (d.success()) {
                        d.donext();
                    } else {
                        Logger.error(TAG, "set drive settings failed " + d.getErrorMsg());
                    }
                }, e -> {
                    hideLoading();
                    Logger.error(TAG, "set drive settings throwable " + e.toString());
                });
    }

    /**
     * A personal drive starts with the personal sub-categories, any other with the business ones.
     */
    private void initSubCategory() {
        // Category 2 starts on the personal list; any other value, including 0 for a new drive,
        // starts on the business list.
        categories = mDriveProfile.getCategory() == 2 ? personalSubCategoryLists() : businessSubCategoryLists();

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            hasChange = true;
            // The old list is emptied, a fresh one built for the chosen category, and the
            // profile's category set to 1 (business) or 2 (personal).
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

    private List<SubCategoryModel> businessSubCategoryLists() {
        // A shallow copy: config entries are the same objects as in AppConfigManager2, so
        // setSelect below also marks them there; stored custom names are appended after them.
        List<SubCategoryModel> additional = new ArrayList<>(AppConfigManager2.getInstance().getBSubCategories());
        for (String s : DataModel.getInstance().getUserHelper().getBizCustomSubCategories()) {
            SubCategoryModel model = new SubCategoryModel();
            model.setName(s);
            additional.add(model);
        }
        // Selection is restored only for an existing drive, by matching tag name to the profile's
        // sub-category; for a new drive each tag keeps its current select flag.
        if (driveProfileNotNull())
            for (SubCategoryModel categoryModel : additional) {
                if (categoryModel.getName().equals(mDriveProfile.getSubCategory())) {
                    categoryModel.setSelect(true);
                } else {
                    categoryModel.setSelect(false);
                }
            }
        return additional;
    }

    private List<SubCategoryModel> personalSubCategoryLists() {
        // Same construction as the business list, from the personal config and personal custom
        // names.
        List<SubCategoryModel> additional = new ArrayList<>(AppConfigManager2.getInstance().getSubCategories());
        for (String s : DataModel.getInstance().getUserHelper().getPersonalCustomSubCategories()) {
            SubCategoryModel model = new SubCategoryModel();
            model.setName(s);
            additional.add(model);
        }
        if (driveProfileNotNull())
            for (SubCategoryModel categoryModel : additional) {
                if (categoryModel.getName().equals(mDriveProfile.getSubCategory())) {
                    categoryModel.setSelect(true);
                } else {
                    categoryModel.setSelect(false);
                }
            }
        return additional;
    }

    final void refreshTagList(int position) {
        // Exactly one tag, the one at position, ends up selected; position must be a valid index
        // or get below throws.
        for (int i = 0; i < categories.size(); i++) {
            if (i == position) {
                categories.get(i).setSelect(true);
            } else {
                categories.get(i).setSelect(false);
            }
        }
        mAdapter.setSubCategoryLists(categories);
        // The chosen tag name becomes the drive's sub-category.
        mDriveProfile.setSubCategory(categories.get(position).getName());

        // The money text depends on sub-category, so it is rebuilt with the new one.
        refreshMiles();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_drive_record_details;
    }

    @OnClick(R.id.tv_save)
    public void onSaveClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "save");
        // Form text is copied into the profile only here and in onSubmitClick, so the request
        // builders see the latest entries.
        mDriveProfile.setParking(etParking.getText().toString());
        mDriveProfile.setTolls(etToolls.getText().toString());
        mDriveProfile.setDetails(etDriveDetail.getText().toString());
        // Save marks the record with autoCreate 0, submit with 1.
        mDriveProfile.setAutoCreate(0);
        reqAddDrive();
    }

    @OnClick(R.id.tv_submit)
    public void onSubmitClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "submit");
        mDriveProfile.setParking(etParking.getText().toString());
        mDriveProfile.setTolls(etToolls.getText().toString());
        mDriveProfile.setDetails(etDriveDetail.getText().toString());
        mDriveProfile.setAutoCreate(1);

        // Category 3 is sent as 0.
        if (mDriveProfile.getCategory() == 3) {
            mDriveProfile.setCategory(0);
        }

        // Type 0 is re-posted through the add endpoint under its existing id; any other type goes
        // to the update endpoint.
        if (mDriveProfile.getType() == 0) {
            reqAddAbnormalDrive();
        } else {
            reqUpdateAbnormalDrive();
        }
    }

    @OnClick(R.id.iv_delete)
    public void onDeleteClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "delete");
        // Removes the local record by id and announces it on the event bus.
        DataModel.getInstance().getDriveHelper().deleteDrive(mDriveProfile.getId());
        EventBus.getDefault().post(new DeleteDriveEvent(mDriveProfile.getId()));
    }

    @OnClick(2131296980)
    public void onStartLocationClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "changeStartLocation");
        // The chosen place comes back in onActivityResult under this request code.
        MapsUtils.startPlaceSearch(this, AUTOCOMPLETE_START_LOCATION_REQUEST_CODE);
    }

    @OnClick(2131296942)
    public void onEndLocationClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "changeEndLocation");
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
        // Stores the distance carried by the event as the drive's mileage and redraws distance and
        // money.
        mDriveProfile.setMileage(event.getDistance());
        refreshMiles();
    }

    @OnClick(R.id.tv_start_date)
    public void onStartDateClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "changeStartDate");
        // The listener gets a 0-based month, which Calendar.MONTH also uses, so it is stored
        // unchanged; the time of day on the calendar is kept.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            hasChange = true;
            mStartCalendar.set(Calendar.YEAR, year);
            mStartCalendar.set(Calendar.MONTH, month);
            mStartCalendar.set(Calendar.DATE, dayOfMonth);
            String date = DateFormatter.formatDate(mStartCalendar.getTime());
            // No order check here; the time pickers and the request methods compare start and end.
            mStartTime = mStartCalendar.getTimeInMillis();
            tvStartDate.setText(date);
        }, mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH), mStartCalendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    @OnClick(R.id.tv_start_time)
    public void onStartTimeClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "changeStartTime");
        // The last argument selects a 24-hour picker.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            hasChange = true;
            mStartCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mStartCalendar.set(Calendar.MINUTE, minute);
            String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(mStartCalendar.getTime());
            mStartTime = mStartCalendar.getTimeInMillis();
            tvStartTime.setText(time);
            // Duration is shown only once all four labels hold text and the end is not before the
            // start.
            if (!checkTimeIsNull()) {
                // E.g. start 09:00 and end 08:30 on the same day give a negative difference, so a
                // toast is shown and the duration label keeps its old text.
                if (mEndTime - mStartTime < 0) {
                    showToast(getString(R.string.end_time_cannot_before_start_time));
                } else {
                    tvDriveTime.setText(MapUtil.getInstance().getDriveTime(mStartTime, mEndTime));
                }
            } else {
                showToast(getString(R.string.time_not_filled));
            }
        }, mStartCalendar.get(Calendar.HOUR_OF_DAY), mStartCalendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    @OnClick(R.id.tv_end_date)
    public void onEndDateClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "changeEndDate");
        // Same as the start date picker, applied to the end calendar and mEndTime.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            hasChange = true;
            mEndCalendar.set(Calendar.YEAR, year);
            mEndCalendar.set(Calendar.MONTH, month);
            mEndCalendar.set(Calendar.DATE, dayOfMonth);
            String date = DateFormatter.formatDate(mEndCalendar.getTime());
            mEndTime = mEndCalendar.getTimeInMillis();
            tvEndDate.setText(date);
        }, mEndCalendar.get(Calendar.YEAR), mEndCalendar.get(Calendar.MONTH), mEndCalendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    @OnClick(R.id.tv_end_time)
    public void onEndTimeClick() {
        EventTracker.track("drive", "AddDriveManuallyActivity", "changeEndTime");
        // Same checks as onStartTimeClick, applied after the end time changes.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            hasChange = true;
            mEndCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mEndCalendar.set(Calendar.MINUTE, minute);
            String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(mEndCalendar.getTime());
            mEndTime = mEndCalendar.getTimeInMillis();
            tvEndTime.setText(time);
            if (!checkTimeIsNull()) {
                if (mEndTime - mStartTime < 0) {
                    showToast(getString(R.string.end_time_cannot_before_start_time));
                } else {
                    tvDriveTime.setText(MapUtil.getInstance().getDriveTime(mStartTime, mEndTime));
                }
            } else {
                showToast(getString(R.string.time_not_filled));
            }
        }, mEndCalendar.get(Calendar.HOUR_OF_DAY), mEndCalendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    private boolean checkTimeIsNull() {
        // True if any of the four date or time labels is empty.
        return TextUtils.isEmpty(tvStartDate.getText()) || TextUtils.isEmpty(tvStartTime.getText())
                || TextUtils.isEmpty(tvEndDate.getText()) || TextUtils.isEmpty(tvEndTime.getText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case AUTOCOMPLETE_START_LOCATION_REQUEST_CODE:
                // parsePlaceResult gets the result code and intent; a null model, handled in
                // setGoogleMapMarker, leaves the current place.
                PoiSearchResultModel model = MapsUtils.parsePlaceResult(requestCode, resultCode, data, TAG);
                setGoogleMapMarker(model, "start_location");
                break;
            case AUTOCOMPLETE_END_LOCATION_REQUEST_CODE:
                PoiSearchResultModel model1 = MapsUtils.parsePlaceResult(requestCode, resultCode, data, TAG);
                setGoogleMapMarker(model1, "end_location");
                break;
        }
        // Every result, including other request codes, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null location (the search was cancelled) keeps the place already chosen.
     */
    private void setGoogleMapMarker(PoiSearchResultModel location, String tag) {
        if (location == null) {
            return;
        }
        hasChange = true;
        // Coordinates are kept as strings in a new step model that replaces the previous one for
        // that end.
        DriveStepModel driveLocationModel = new DriveStepModel();
        driveLocationModel.setLatitude(String.valueOf(location.getLatitude()));
        driveLocationModel.setLongitude(String.valueOf(location.getLongitude()));
        mSfMap.addMarker(location, tag);

        if (TextUtils.equals(tag, "start_location")) {
            tvStartLocation.setText(location.getAddress());
            mStartLocation = driveLocationModel;
            mStartLocationName = location.getAddress();
        } else {
            mEndLocation = driveLocationModel;
            mEndLocationName = location.getAddress();
            tvEndLocation.setText(location.getAddress());
        }
        // A driving distance is requested only once both ends are known.
        if (mStartLocation != null && mEndLocation != null) {
            StaticMapUtils.getInstance().fetchDrivingDistance(mStartLocation, mEndLocation);
        }
        // Shows the mileage already on the profile; the distance fetched above is not applied in
        // this method.
        tvDriveMiles.setText(CommonUtils.buildDistanceText(this, mDriveProfile.getMileage()));
    }


    private void refreshMiles() {
        tvDriveMiles.setText(CommonUtils.buildDistanceText(this, mDriveProfile.getMileage()));
        // Extras are the profile's parking plus tolls, an empty string counting as 0, e.g. parking
        // "3.0" and tolls "" give 3.0.
        tvDriveMoney.setText(CommonUtils.buildMoneyText(this, mDriveProfile.getMileage(), mDriveProfile.getCategory(), mDriveProfile.getSubCategory(), Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getParking()) ? "0" : mDriveProfile.getParking()) + Double.parseDouble(TextUtils.isEmpty(mDriveProfile.getTolls()) ? "0" : mDriveProfile.getTolls())));
    }

    private void reqAddDrive() {
        // Checks run in order: start location, end location, all four time labels, then time
        // order; the first failure shows its toast and stops.
        if (mStartLocation == null) {
            showToast(getString(R.string.end_start_address));
            return;
        }
        if (mEndLocation == null) {
            showToast(getString(R.string.enter_end_address));
            return;
        }
        if (checkTimeIsNull()) {
            showToast(getString(R.string.time_not_filled));
            return;
        }
        // Equal start and end times pass; only an end strictly before the start is rejected.
        if (mStartTime > mEndTime) {
            showToast(getString(R.string.end_time_cannot_before_start_time));
            return;
        }
        DriveLocationModel driveLocationModel = new DriveLocationModel();
        driveLocationModel.setLocation(mStartLocation);
        driveLocationModel.setTime(mStartTime);
        driveLocationModel.setName(mStartLocationName);
        mDriveProfile.setStart(driveLocationModel);

        DriveLocationModel mEndLocationPost = new DriveLocationModel();
        mEndLocationPost.setLocation(mEndLocation);
        mEndLocationPost.setTime(mEndTime);
        mEndLocationPost.setName(mEndLocationName);
        mDriveProfile.setDestination(mEndLocationPost);
        // A hand-entered drive is sent with an empty step list.
        mDriveProfile.setSteps(new ArrayList<>());
        List<DriveRecordBean> records = buildAddDriveRecordList();
        showLoading();
        HttpHelper.getApiService().addDriveRecord(ReqParamUtil.getAddDriveManuallyRecordParam(records)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    hideLoading();
                    // Success also requires a non-empty list of saved ids; a success reply with
                    // none is treated as a failure.
                    if (d.success() && d.getDriveSuccessIdList().size() > 0) {
                        for (String id : d.getDriveSuccessIdList()) {
                            // Each local drive whose id the server returned is deleted, then the
                            // HTTP cache is cleared and listeners are told before the screen
                            // closes.
                            DataModel.getInstance().getDriveHelper().deleteDrive(id);
                        }
                        CommonUtils.clearHttpCache(this);
                        EventBus.getDefault().post(new AddDriveManuallySuccessEvent(mObjectId));
                        finish();
                    } else {
                        Logger.error(TAG, "reqAddDrive: failed " + d.getErrorMsg());
                        showToast("failed");
                    }
                }, e -> {
                    hideLoading();
                    showToast("error");
                    Logger.error(TAG, "add drive records failed " + e.toString());
                    // On a network or parsing error the profile is saved locally.
                    DataModel.getInstance().getDriveHelper().saveDrive(mDriveProfile);
                });
    }

    private void reqAddAbnormalDrive() {
        // Only the times are validated here, not the locations; the record keeps the existing
        // drive's id.
        if (checkTimeIsNull()) {
            showToast(getString(R.string.time_not_filled));
            return;
        }

        if (mStartTime > mEndTime) {
            showToast(getString(R.string.end_time_cannot_before_start_time));
            return;
        }

        DriveLocationModel driveLocationModel = new DriveLocationModel();
        driveLocationModel.setLocation(mStartLocation);
        driveLocationModel.setTime(mStartTime);
        driveLocationModel.setName(mStartLocationName);
        mDriveProfile.setStart(driveLocationModel);

        DriveLocationModel mEndLocationPost = new DriveLocationModel();
        mEndLocationPost.setLocation(mEndLocation);
        mEndLocationPost.setTime(mEndTime);
        mEndLocationPost.setName(mEndLocationName);
        mDriveProfile.setDestination(mEndLocationPost);
        // Built with the update builder so the existing id, create time and vehicle id are kept,
        // then sent to the add endpoint.
        List<DriveRecordBean> records = buildUpdateDriveRecordList();
        showLoading();
        HttpHelper.getApiService().addDriveRecord(ReqParamUtil.getAddDriveManuallyRecordParam(records)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    hideLoading();
                    if (d.success() && d.getDriveSuccessIdList().size() > 0) {
                        for (String id : d.getDriveSuccessIdList()) {
                            DataModel.getInstance().getDriveHelper().deleteDrive(id);
                        }
                        CommonUtils.clearHttpCache(this);
                        EventBus.getDefault().post(new AddDriveManuallySuccessEvent(mObjectId));
                        finish();
                    } else {
                        Logger.error(TAG, "reqAddDrive: failed " + d.getErrorMsg());
                        showToast("failed");
                    }
                }, e -> {
                    hideLoading();
                    showToast("error");
                    Logger.error(TAG, "add drive records failed " + e.toString());
                    DataModel.getInstance().getDriveHelper().saveDrive(mDriveProfile);
                });
    }

    private void reqUpdateAbnormalDrive() {
        // Same validation and start/destination assembly as reqAddAbnormalDrive, but sent to the
        // update endpoint.
        if (checkTimeIsNull()) {
            showToast(getString(R.string.time_not_filled));
            return;
        }

        if (mStartTime > mEndTime) {
            showToast(getString(R.string.end_time_cannot_before_start_time));
            return;
        }

        DriveLocationModel driveLocationModel = new DriveLocationModel();
        driveLocationModel.setLocation(mStartLocation);
        driveLocationModel.setTime(mStartTime);
        driveLocationModel.setName(mStartLocationName);
        mDriveProfile.setStart(driveLocationModel);

        DriveLocationModel mEndLocationPost = new DriveLocationModel();
        mEndLocationPost.setLocation(mEndLocation);
        mEndLocationPost.setTime(mEndTime);
        mEndLocationPost.setName(mEndLocationName);
        mDriveProfile.setDestination(mEndLocationPost);
        List<DriveRecordBean> records = buildUpdateDriveRecordList();
        showLoading();
        HttpHelper.getApiService().updateDriveRecord(ReqParamUtil.getUpdateDriveRecordParam(records)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    hideLoading();
                    if (d.success()) {
                        CommonUtils.clearHttpCache(this);
                        // The event carries the edited profile and the category read when the
                        // screen loaded.
                        EventBus.getDefault().post(new UpdateDriveEvent(mDriveProfile, category));
                        finish();
                    } else {
                        // A failed reply is only logged; the screen stays open.
                        Logger.error(TAG, "update drive record failed " + d.getErrorMsg());
                    }
                }, e -> {
                    hideLoading();
                    showToast("error");
                    Logger.error(TAG, "add drive records failed " + e.toString());
                    DataModel.getInstance().getDriveHelper().saveDrive(mDriveProfile);
                });
    }

    private List<DriveRecordBean> buildAddDriveRecordList() {
        List<DriveRecordBean> records = new ArrayList<>();
        DriveRecordBean record = new DriveRecordBean();
        // A new record gets a fresh random id with a fixed prefix.
        record.setId("DriveInfo_" + UUID.randomUUID().toString());
        record.setObjectId(mObjectId);
        record.setAutoCreate(mDriveProfile.getAutoCreate());
        record.setCategory(mDriveProfile.getCategory());
        // Creation time is the drive's start time, not the moment of saving.
        record.setCreateTime(mStartTime);
        // Nested objects travel as JSON strings; a missing destination, start or extended
        // attributes become an empty string and missing steps an empty JSON array.
        record.setDestination(mDriveProfile.getDestination() == null ? "" : JsonUtil.toJson(mDriveProfile.getDestination()));
        record.setDetails(mDriveProfile.getDetails());
        record.setExtendedAttributes(mDriveProfile.getExtendedAttributes() == null ? "" : JsonUtil.toJson(mDriveProfile.getExtendedAttributes()));
        record.setMileage(mDriveProfile.getMileage());
        // Empty parking or tolls become 0; otherwise the text must parse as a double.
        record.setParking(TextUtils.isEmpty(mDriveProfile.getParking()) ? 0 : Double.parseDouble(mDriveProfile.getParking()));
        record.setTolls(TextUtils.isEmpty(mDriveProfile.getTolls()) ? 0 : Double.parseDouble(mDriveProfile.getTolls()));
        record.setStart(mDriveProfile.getStart() == null ? "" : JsonUtil.toJson(mDriveProfile.getStart()));
        record.setSteps(JsonUtil.toJson(mDriveProfile.getSteps() == null ? new ArrayList<DriveStepModel>() : mDriveProfile.getSteps()));
        record.setSubCategory(mDriveProfile.getSubCategory());
        records.add(record);
        return records;
    }

    private List<DriveRecordBean> buildUpdateDriveRecordList() {
        List<DriveRecordBean> records = new ArrayList<>();

        DriveRecordBean record = new DriveRecordBean();
        // Keeps the existing record's id, vehicle id and creation time, and adds its last update
        // time.
        record.setId(mDriveProfile.getId());
        record.setObjectId(mDriveProfile.getObjectId());
        record.setAutoCreate(mDriveProfile.getAutoCreate());
        record.setCategory(mDriveProfile.getCategory());
        record.setCreateTime(mDriveProfile.getCreateTime());
        record.setLastUpdate(mDriveProfile.getUpdateTime());
        record.setDestination(mDriveProfile.getDestination() == null ? "" : JsonUtil.toJson(mDriveProfile.getDestination()));
        record.setDetails(mDriveProfile.getDetails());
        record.setExtendedAttributes(mDriveProfile.getExtendedAttributes() == null ? "" : JsonUtil.toJson(mDriveProfile.getExtendedAttributes()));
        record.setMileage(mDriveProfile.getMileage());
        record.setParking(TextUtils.isEmpty(mDriveProfile.getParking()) ? 0 : Double.parseDouble(mDriveProfile.getParking()));
        record.setTolls(TextUtils.isEmpty(mDriveProfile.getTolls()) ? 0 : Double.parseDouble(mDriveProfile.getTolls()));
        record.setStart(mDriveProfile.getStart() == null ? "" : JsonUtil.toJson(mDriveProfile.getStart()));
        record.setSteps(JsonUtil.toJson(mDriveProfile.getSteps() == null ? new ArrayList<DriveStepModel>() : mDriveProfile.getSteps()));
        record.setSubCategory(mDriveProfile.getSubCategory());
        records.add(record);
        return records;
    }

    private String toDateStr(long time) {
        // Formats epoch milliseconds as year-month-day in the default time zone.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormatter.format(time);
    }

    private String toTimeStr(long time) {
        // 24-hour hours and minutes, e.g. 14:05.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        return timeFormatter.format(time);
    }
}
