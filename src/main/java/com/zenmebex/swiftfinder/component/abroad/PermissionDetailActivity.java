/*
 * Lets the user review and change what one guardian may do, shown as six switches. open passes the
 * guardian id as the "people_model" extra. initTitle looks the guardian up and builds the title
 * bar with a save action. initView decodes the guardian's stored permission int into a
 * PermissionModel and mirrors it onto the switches. Saving copies the switches back, encodes them
 * into an int and sends it to the server. initView relies on mPeopleModel having been set by
 * initTitle, so initTitle must run first.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;

import butterknife.BindView;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.EventTracker;

public class PermissionDetailActivity extends BaseActivity {
    private static final String TAG = "UpdatePermissionActivity";
    /**
     * Guardian being edited; null when the id from the intent matches no guardian, which makes
     * initView close the screen.
     */
    private PeopleModel mPeopleModel;
    @BindView(R.id.switch_sos)
    SwitchCompat switchSos;
    @BindView(R.id.switch_send_when_lost)
    SwitchCompat switchSendWhenLost;
    @BindView(R.id.switch_send_when_shoot)
    SwitchCompat switchSendWhenShoot;
    @BindView(R.id.switch_notification)
    SwitchCompat switchNotification;
    @BindView(R.id.switch_current_location)
    SwitchCompat switchCurrentLocation;
    @BindView(R.id.switch_safety_zone_outside_current_location)
    SwitchCompat switchSafetyZoneOutsideCurrentLocation;

    /**
     * Decoded permission flags, filled from the stored int in initView and overwritten from the
     * switches on save before being encoded back.
     */
    private PeoplePermissionModel.PermissionModel model;

    /**
     * The extra key "people_model" carries the guardian id string, not a model; initTitle reads it
     * under the same key.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, PermissionDetailActivity.class);
        intent.putExtra("people_model", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_permission_detail;
    }

    @Override
    protected void initTitle() {
        String peopleId = getIntent().getStringExtra("people_model");
        mPeopleModel = PeopleHelper.getInstance().getGuardianById(peopleId);
        // Without a guardian no title bar is built, so the save action never exists and
        // reqUpdatePermission can't run on a null model.
        if(mPeopleModel==null)
            return;
        TitleBarBuilder builder = new TitleBarBuilder(this);
        // Shows the alias when it is set and falls back to the name, so an empty or null alias
        // shows the name.
        String people = TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias();
        builder.setTitle(people)
                .setRightText(getString(R.string.save))
                .setRightTextColors(ContextCompat.getColor(this,R.color.text_color1),ContextCompat.getColor(this,R.color.text_color2))
                .setOnRightClickListener(v->reqUpdatePermission())
                .build();
    }



    @Override
    protected void initView() {
        EventTracker.track("click_status", TAG, "showGuardianPermission");
        // Closes the screen when initTitle found no guardian, before the null model would be
        // dereferenced.
        if (mPeopleModel == null) {
            finish();
            return;
        }
        model = PeoplePermissionModel.getPermission(mPeopleModel.getPermission());
        switchSos.setChecked(model.isSendLocationWhenSOS());
        switchSendWhenLost.setChecked(model.isSendLocationWhenLost());
        // The "shoot" switch is paired with the incident-nearby flag, both here and on save.
        switchSendWhenShoot.setChecked(model.isSendLocationWhenIncidentNearby());
        switchNotification.setChecked(model.isArriveOrLeaveNotification());
        switchCurrentLocation.setChecked(model.isViewCurrentLocation());
        switchSafetyZoneOutsideCurrentLocation.setChecked(model.isSafetyZoneOutsideCurrentLocation());
    }

    @Override
    protected void initData() {

    }


    /**
     * Runs from the title bar's save text. Every flag is taken from the switches, so the model
     * sent matches what is on screen; then the encoded int is posted to the server.
     */
    private void reqUpdatePermission() {
        model.setSendLocationWhenSOS(switchSos.isChecked());
        model.setSendLocationWhenLost(switchSendWhenLost.isChecked());
        model.setSendLocationWhenIncidentNearby(switchSendWhenShoot.isChecked());
        model.setViewCurrentLocation(switchCurrentLocation.isChecked());
        model.setArriveOrLeaveNotification(switchNotification.isChecked());
        model.setSafetyZoneOutsideCurrentLocation(switchSafetyZoneOutsideCurrentLocation.isChecked());
        // Encodes the flags back into the single int form that getPermission decoded; the same int
        // goes to the server and, on success, to the local cache.
        int permission = PeoplePermissionModel.setPermission(model);
        showLoading();
        HttpHelper.getApiService().updateGuardianPermission(PeopleReqParamUtil.updateGuardianPermission(mPeopleModel.getId(), permission)).compose(RxSchedulers.<BaseResponse>ioToMainTransformer()).subscribe(r -> {
            hideLoading();
            // Only on success is the local guardian record updated and the screen closed; a failed
            // response or an error just logs and hides the loading view, leaving the user's edits
            // on screen to retry.
            if (r.success()) {
                PeopleHelper.getInstance().updateCareForMePeople(mPeopleModel.getId(),permission);
                finish();
            } else {
                Logger.error(TAG, "update permission failed " + r.getErrorMsg());
            }
        }, e -> {
            hideLoading();
            e.printStackTrace();
            Logger.error(TAG, "update permission exception " + e.toString());
        });
    }


}
