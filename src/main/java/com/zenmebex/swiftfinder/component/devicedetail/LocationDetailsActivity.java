/*
 * Lets the user enter a floor and free-text place details, then hands them back to the caller as
 * an activity result. A fragment starts the screen through open4Result, passing any current values
 * as extras. initView builds the floor grid, fills the two text fields from those extras and sets
 * up keyboard dismissal. Tapping a grid cell copies that floor label into the floor field. Save
 * returns both field texts under FLOOR and LOCATION_DETAILS with RESULT_OK, while Cancel just
 * finishes with no result data.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.devicedetail.adapter.GridViewAdapter;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.view.ClearEditText;

/**
 * @class: LocationDetailsActivity
 * @description: 填写地址信息
 */
public class LocationDetailsActivity extends BaseActivity {
    private static final String TAG = "LocationDetailsActivity";
    @BindView(value = R.id.gridview)
    GridView       gridview;
    @BindView(value = R.id.et_floor)
    ClearEditText  etFloor;
    @BindView(value = R.id.et_floor_details)
    ClearEditText  etFloorDetails;
    @BindView(value = R.id.btn_cancel)
    Button         btnCancel;
    @BindView(value = R.id.btn_save)
    Button         btnSave;
    @BindView(value = R.id.ll_floor)
    LinearLayout   llFloor;
    /**
     * Labels shown in the grid, in cell order; a tap at position p writes floors[p] into the floor
     * field, so tapping the fifth cell (position 4) sets "F1".
     */
    private String[] floors = {"B1", "B2", "B3", "B4", "F1", "F2", "F3", "F4"};

    private GridViewAdapter mAdapter;
    public static final String FLOOR            = "floor";
    public static final String LOCATION_DETAILS = "location_details";

    /**
     * Starts the screen from a fragment so the result is delivered to that fragment with the given
     * requestCode; floor and placeDetails may be null or empty, in which case initView leaves the
     * matching field blank.
     */
    public static void open4Result(Fragment fragment, int requestCode, String floor, String placeDetails) {
        Intent intent = new Intent(fragment.getActivity(), LocationDetailsActivity.class);
        intent.putExtra(FLOOR, floor);
        intent.putExtra("placeDetails", placeDetails);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        initGridView();
        hideSoftInputMethod();
        // The extras are read under the same keys open4Result wrote, and only non-empty values are
        // copied into the fields.
        String stringExtra = getIntent().getStringExtra("floor");
        String stringExtra1 = getIntent().getStringExtra("placeDetails");
        if (!TextUtils.isEmpty(stringExtra)) {
            etFloor.setText(stringExtra);
        }
        if (!TextUtils.isEmpty(stringExtra1)) {
            etFloorDetails.setText(stringExtra1);
        }

    }

    private void hideSoftInputMethod() {
        // Touching the container moves focus onto it and hides the keyboard for both text fields;
        // returning false lets the touch continue to the views underneath.
        llFloor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llFloor.setFocusable(true);
                llFloor.setFocusableInTouchMode(true);
                llFloor.requestFocus();

                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(etFloor.getWindowToken(), 0); //强制隐藏键盘
                manager.hideSoftInputFromWindow(etFloorDetails.getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });
    }

    private void initGridView() {
        mAdapter = new GridViewAdapter(floors, this);
        // A transparent selector removes the default highlight drawn on a tapped grid cell.
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            etFloor.setText(floors[position]);
        });
    }

    @OnClick(value = {R.id.btn_save, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                EventTracker.logEvent("click_status", TAG, "cancel");
                finish();
                break;
            case R.id.btn_save:
                EventTracker.logEvent("click_status", TAG, "save");
                Intent intent = new Intent();
                // The result carries the field texts exactly as typed, which may be empty strings;
                // nothing is checked before RESULT_OK is set.
                intent.putExtra(FLOOR, etFloor.getText().toString());
                intent.putExtra(LOCATION_DETAILS, etFloorDetails.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_location_details;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initTitle() {

    }
}
