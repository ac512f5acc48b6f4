/*
 * Base screen for the app's activities that ties app-wide behaviour to the activity lifecycle. Rx
 * subscriptions gathered through addSubscription are all cancelled in onDestroy. EventBus
 * registration spans onCreate to onDestroy, so onSendSosEvent can receive SOS events. While
 * resumed, each screen other than the login screen listens for a single-sign-on broadcast that
 * stops any fake call and opens login, and most screens re-arm a stored fake call. The SOS flow
 * gets a location, sends it to the server, and shows a map dialog on success or a retry dialog on
 * failure.
 */
package com.zenmebex.swiftfinder.base;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenmebex.base_core.base.CoreBaseActivity;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.bus_ble.event.SendSosEvent;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.SplashActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallPhoneActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallWeChatActivity;
import com.zenmebex.swiftfinder.component.family.SendSosDialog;
import com.zenmebex.swiftfinder.component.language.AppLanguageUtils;
import com.zenmebex.swiftfinder.component.tutorials.TutorialActivity;
import com.zenmebex.swiftfinder.service.FakeCallManager;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends CoreBaseActivity implements BaseView {
    /**
     * Created lazily by addSubscription and cancelled as a whole in onDestroy, so requests started
     * by a screen stop reporting back once it is destroyed.
     */
    public CompositeSubscription compositeSubscription = null;
    /**
     * Assigned in onResume only on screens that are not WxLoginActivity; on the login screen it
     * stays null, which is what lets onPause skip unregistering.
     */
    private SingleSignOnReceiver mReceiver;
    private android.support.v7.app.AlertDialog sosWarningDialog;

    public void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per activity and reused by showSosWarningDialog, so repeated warnings reshow
        // one dialog instead of creating new ones.
        sosWarningDialog = createSosWarningDialog();

        // Checked first because EventBus throws when the same subscriber registers twice.
        if (this instanceof BaseView && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        if (this instanceof BaseView) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource lookup in the activity goes through the context
        // returned by AppLanguageUtils for the "app_language" key.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, "app_language"));
    }


    @Override
    protected CustomDialog getLoadingDialog() {
        // Not cancelable, so the user cannot dismiss it while a request is pending; the SOS code
        // closes it through hideLoading in both its success and error branches.
        return new CustomDialog.DialogBuilder(this).setLayout(R.layout.dialog_base_loading).setCancelable(false).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onResume(this);
        boolean isWxLoginActivity = this instanceof WxLoginActivity;
        if (!isWxLoginActivity) {
            // A new receiver is registered on every resume and unregistered in onPause, so only
            // the screen in the foreground reacts to the sign-on broadcast.
            mReceiver = new SingleSignOnReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zenmebex.swiftfinder.action.single.sign.on");
            registerReceiver(mReceiver, filter);
        }
        // Only ordinary screens re-arm the fake call; on the splash and login screens and on the
        // two fake-call screens, onResume leaves FakeCallManager untouched.
        if (!isWxLoginActivity && !(this instanceof SplashActivity) && !(this instanceof FakeCallWeChatActivity) && !(this instanceof FakeCallPhoneActivity)) {
            startFakeCall();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPause(this);
        // Null only where no receiver was ever registered; unregistering a receiver that is not
        // registered makes Android throw IllegalArgumentException.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    private void startWxLoginActivity() {
        // The splash, tutorial and login screens return early, so the broadcast cannot restart
        // login from them.
        if (this instanceof SplashActivity || this instanceof TutorialActivity || this instanceof WxLoginActivity) {
            return;
        }
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from the login screen
        // cannot return to the screens left behind.
        Intent intent = new Intent(this, WxLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void startFakeCall() {
        // The fake call is stored as JSON under "fake_call_show"; when parsing yields null,
        // nothing is handed to FakeCallManager.
        String json = PreferenceHelper.getInstance(this).getString("fake_call_show", "");
        FakeCallShowModel callShow = JsonUtil.fromJson(json, FakeCallShowModel.class);
        if (callShow != null) {
            // A call time already past is moved to 50 ms from now instead of staying in the past:
            // a stored 1000 read at 5000 becomes 5050, while a stored 9000 read at 5000 is kept.
            if (System.currentTimeMillis() - callShow.getCallTime() > 0) {
                callShow.setCallTime(System.currentTimeMillis() + 50);
            }
            FakeCallManager.getInstance().setCallShow(callShow);
        }
    }

    private class SingleSignOnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively, and the fake call is stopped before the
            // login screen starts.
            if ("com.zenmebex.swiftfinder.action.single.sign.on".equalsIgnoreCase(intent.getAction())) {
                FakeCallManager.getInstance().stop();
                startWxLoginActivity();
            }
        }
    }

    private android.support.v7.app.AlertDialog createSosWarningDialog() {
        return new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.alert)
                .setMessage(getString(R.string.abroad_sos_no_people_care_for_me))
                .setPositiveButton(R.string.okay, null)
                .setCancelable(false)
                .create();
    }

    protected void showSosWarningDialog() {
        // Skips a destroyed activity, whose window Android would reject, and a dialog that is
        // already showing.
        if (!isDestroyed() && sosWarningDialog != null && !sosWarningDialog.isShowing()) {
            sosWarningDialog.show();
        }
    }

    protected void showSosMap(Location location, SosModel sosRespond) {
        SendSosDialog.newInstance(location, sosRespond).show(getSupportFragmentManager(), "");
    }

    private void showSosErrorDialog(Location location) {
        // Try again resends with the same location through onSendSos without asking for a new one;
        // Cancel only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.active_vip_network_error)
                .setPositiveButton(R.string.try_again, (dialog, which) -> onSendSos(location))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    /**
     * Retry path for the SOS request: it repeats the server call of onSendSosEvent for a location
     * already known, with the loading dialog shown until either branch hides it.
     */
    private void onSendSos(Location location) {
        showLoading();
        addSubscription(HttpHelper.getApiService()
                .sosUpdate(SosReqParamUtil.sendSosParam(1, location))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(sosResponse -> {
                    hideLoading();
                    if (sosResponse.success()) {
                        // The returned SOS is stored in PeopleHelper before the map dialog opens
                        // with it; an unsuccessful response and a thrown error both end in the
                        // retry dialog.
                        PeopleHelper.getInstance().setSosModel(sosResponse.getSos());
                        showSosMap(location, sosResponse.getSos());
                    } else {
                        showSosErrorDialog(location);
                    }
                }, throwable -> {
                    hideLoading();
                    showSosErrorDialog(location);
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendSosEvent(SendSosEvent event) {
        // Every registered activity receives the event, but ones not in the RESUMED state ignore
        // it, so screens in the back stack do not each send a request.
        if(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        showLoading();
        // Each event creates a new provider. The request is sent from its listener once a location
        // arrives, and the provider stops there.
        LocationProvider locationProvider = new LocationProvider(this);
        locationProvider.setLocationListener(location -> {
            locationProvider.stop();
            // Same request and outcome handling as onSendSos; the loading dialog shown above stays
            // up from the location lookup until the response or error arrives.
            addSubscription(HttpHelper.getApiService()
                        .sosUpdate(SosReqParamUtil.sendSosParam(1, location))
                        .compose(RxSchedulers.applySchedulers()).subscribe(sosResponse -> {
                    hideLoading();
                    if (sosResponse.success()) {
                        PeopleHelper.getInstance().setSosModel(sosResponse.getSos());
                        showSosMap(location, sosResponse.getSos());
                    } else {
                        showSosErrorDialog(location);
                    }

                }, throwable -> {
                    hideLoading();
                    showSosErrorDialog(location);
                }));
        });
        locationProvider.start();
    }

}
