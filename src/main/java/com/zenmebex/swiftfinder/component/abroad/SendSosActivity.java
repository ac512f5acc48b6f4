/*
 * Shows a ten-second countdown before an SOS, with a map and the avatars of people allowed to
 * receive the sender's location on SOS. Sending is explicit: tapping send stops the countdown,
 * reads the current location from the map controller and posts it. If the countdown runs out, or
 * cancel is tapped, the screen closes without sending. A successful send stores the returned SOS
 * model in PeopleHelper and hands the location and model to showSosMap. A DismissEvent also closes
 * the screen.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.map.map.SosMap;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.response.SosResponse;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.map.controller.SosMapController;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.event.DismissEvent;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.SpreadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SendSosActivity extends BaseActivity implements BaseView {
    private static final String TAG = "SendSosActivity";
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;
    /**
     * Map controller attached to the fl_map container; also the source of the location sent with
     * the SOS.
     */
    private SosMap sosMap;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.wrv_water)
    SpreadView mWaveView;
    private CountDownTimer countDownTimer;
    /**
     * Kept so onDestroy and the send tap can remove it if it hasn't run yet; the timer only exists
     * once it has run.
     */
    private Runnable startCountdown;
    /**
     * Countdown length in seconds; 10 gives a 10000 ms timer ticking every 1000 ms.
     */
    int count = 10;

    public static void open(Context context) {
        context.startActivity(new Intent(context, SendSosActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_abroad_send_sos;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        sosMap = new SosMapController(this, R.id.fl_map);
    }

    @Override
    protected void initData() {
        List<PeopleModel> peopleCareForMeListBefore = PeopleHelper.getInstance().getPeopleCareForMeList();

        List<PeopleModel> peopleCareForMeList = new ArrayList<>();
        for (PeopleModel model : peopleCareForMeListBefore) {
            // Keeps only people whose decoded permission allows sending location on SOS; of three
            // carers, one with that flag off is left out of the avatar row.
            if(PeoplePermissionModel.getPermission(model.getPermission()).isSendLocationWhenSOS()){
                peopleCareForMeList.add(model);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPeople.setLayoutManager(linearLayoutManager);
        CareForMeAdapter careForMeAdapter = new CareForMeAdapter(R.layout.item_avatar, peopleCareForMeList);
        careForMeAdapter.bindToRecyclerView(rvPeople);
        startCountdown = () -> {
            // The timer is created only when the delayed runnable runs, so countDownTimer stays
            // null for the first second and both cleanup paths check for that.
            countDownTimer = new CountDownTimer(count * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, padded to two digits: 9400 ms gives 9 and shows "09",
                    // while 10000 ms shows "10".
                    int sec = (int) (millisUntilFinished / 1000);
                    tvCount.setText(sec < 10 ? "0" + sec : sec + "");
                }

                @Override
                public void onFinish() {
                    // Expiry closes the screen; nothing is sent.
                    finish();
                }
            };
            countDownTimer.start();
        };
        // Starts counting one second after setup, posted on the count view.
        tvCount.postDelayed(startCountdown, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending start and cancels a running timer, so neither can call finish or
        // update the view after destruction.
        tvCount.removeCallbacks(startCountdown);
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.tv_sos_cancel)
    public void onTvSosCancelClicked() {
        finish();
    }

    @OnClick(R.id.tv_sos_send)
    public void onTvSosSendClicked() {
        // Stops the countdown first so expiry can't close the screen while the request is in
        // flight.
        tvCount.removeCallbacks(startCountdown);
        if (countDownTimer != null)
            countDownTimer.cancel();
        showLoading();
        // Location is read from the map at the moment of the tap; the same value is sent and then
        // reused when showing the result.
        Location location = sosMap.getCurrentLocation();
        addSubscription(HttpHelper.getApiService().sosUpdate(SosReqParamUtil.sendSosParam(1, location))
                .compose(RxSchedulers.<SosResponse>ioToMainTransformer()).subscribe(r -> {
                    hideLoading();
                    // Only on success is the SOS stored and the map shown; on failure or error the
                    // screen stays open with a toast, and the countdown isn't restarted.
                    if (r.success()) {
                        PeopleHelper.getInstance().setSosModel(r.getSos());
                        showSosMap(location, r.getSos());
                    } else {
                        showToast(getString(R.string.send_failed));
                        Logger.error(TAG, "send sos " + r.getErrorMsg());
                    }
                }, e -> {
                    hideLoading();
                    showToast(getString(R.string.send_failed));
                    Logger.exception(TAG, e);
                }));
    }


    /**
     * Closes the screen whenever a DismissEvent is delivered to this subscriber.
     */
    @Subscribe
    public void onSendSosSuccessEvent(DismissEvent dismissEvent) {
        finish();
    }

    private class CareForMeAdapter extends BaseQuickAdapter<PeopleModel, BaseViewHolder> {

        CareForMeAdapter(int layoutResId, @Nullable List<PeopleModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PeopleModel item) {
            // Each avatar loads from the person's URL, falling back to a default drawable on
            // error.
            com.bumptech.glide.RequestBuilder requestBuilder = (com.bumptech.glide.RequestBuilder) Glide
                    .with(SendSosActivity.this)
                    .load(item.getAvatar())
                    .error(R.drawable.ic_settings_login);
            requestBuilder.into((ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
