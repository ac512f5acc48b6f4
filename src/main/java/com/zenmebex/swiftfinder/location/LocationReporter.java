/*
 * Takes location fixes and reports them to the server along with phone and nearby-place data.
 * startLocating queues a LocationThread on a single-thread executor; that thread starts a
 * LocationProvider, and each fix it delivers goes to reportLocation, which drops fixes arriving
 * within five seconds of the last accepted one. reportLocation stamps the fix on BLE devices of
 * origin 2 and rates each shared place as inside or outside its radius. It then looks up a
 * postcode off the main thread and posts everything; a successful reply replaces the other-places
 * list in PlaceInfoCache. scheduleLocationCheck delays a startLocating call by a configured time
 * and restarts any pending delay.
 */
package com.zenmebex.swiftfinder.location;

import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.model.AccountTurnoverPlaceListBean;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.response.ListPlaceResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationReporter {
    public static final String EXTRA_PLACE_LIST = "extra_place_List";
    private static final String TAG = "OnceLocationExecutor";
    private final ExecutorService executor;
    /**
     * Wall-clock time of the last accepted fix, shared by every caller of the singleton.
     */
    private long lastReportTime = 0;
    private static LocationReporter instance = new LocationReporter();
    private CountDownTimer timer;

    private LocationReporter() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static LocationReporter getInstance() {
        return instance;
    }

    public void startLocating(Context context) {
        LocationThread locationThread = new LocationThread(context);
        // The single thread runs queued starts one after another. run() returns once the provider
        // is started, and fixes then arrive through its listener.
        executor.execute(locationThread);
    }

    public void reportLocation(Context context, Location location) {
        // Throttle: fixes at 0, 3000 and 5000 ms report the first and the third, since 5000 is not
        // under 5000.
        if (System.currentTimeMillis() - lastReportTime < 5000) {
            return;
        }
        lastReportTime = System.currentTimeMillis();
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.setBatteryLevel(CommonUtils.getBatteryLevel(context.getApplicationContext()));
        phoneModel.setModel("Android");
        phoneModel.setSystemVersion("2.5.1");
        phoneModel.setSpecificModel(CommonUtils.getDeviceInfo());
        phoneModel.setTimezone(CommonUtils.getTimeZoneOffset());


        List<BleDevice> bleObjects = BlueToothHelper.getInstance().getBleObjects();
        List<String> tags = new ArrayList<>();
        for (BleDevice bleDevice : bleObjects) {
            // Only devices with origin 2 get this fix and are listed by id in tags; all others are
            // left unchanged.
            if (bleDevice.getOrigin() == 2) {
                bleDevice.getLocationInfo().setLocation(location);
                bleDevice.getLocationInfo().setTimestamp(System.currentTimeMillis());
                tags.add(bleDevice.getDeviceId());
            }
        }

        // Beans pass through a HashSet, so duplicates are removed only as far as the bean's equals
        // and hashCode allow. The order of the sent list does not follow the cache.
        Set<AccountTurnoverPlaceListBean> placeBeanList = new HashSet<>();
        for (PlacesModel placesModel : PlaceInfoCache.getInstance().getSharedPlaces()) {
            double distance = MapsUtils.distanceBetween(location.getLatitude(), location.getLongitude(), placesModel.getLocation().getLa(), placesModel.getLocation().getLo());
            Logger.log(TAG, "placeId = " + placesModel.getSfPlaceId() + ", meters = " + distance);
            AccountTurnoverPlaceListBean bean = new AccountTurnoverPlaceListBean();
            bean.setPlace_id(placesModel.getSfPlaceId());
            // Compares the distance with the place's radius; getTypeByDistance decides the
            // boundary case.
            bean.setType(getTypeByDistance(distance, placesModel.getRadius()));
            placeBeanList.add(bean);
        }

        List<AccountTurnoverPlaceListBean> placeListBeans = new ArrayList<>(placeBeanList);

        // The postcode lookup runs through ioToMainTransformer, and the send starts once the
        // address arrives. A lookup error is only logged, so nothing is sent for that fix.
        Observable.create((Observable.OnSubscribe<String>) subscriber -> emitAddress(location, subscriber))
                .compose(RxSchedulers.<String>ioToMainTransformer())
                .subscribe(s -> sendAccountLocation2(phoneModel, location, placeListBeans, tags, s),
                        e -> logThrowable(e)
                );
    }

    private static void emitAddress(Location location, Subscriber<? super String> subscriber) {
        String address = MapsUtils.getPostcode(location.getLatitude(), location.getLongitude());
        subscriber.onNext(address);
    }

    private static void sendAccountLocation2(PhoneModel phoneModel,
                                             Location location, List<AccountTurnoverPlaceListBean> placeListBeans,
                                             List<String> tags, String address) {
        // A request failure is logged by logSendThrowable and is not retried.
        HttpHelper.getApiService().sendAccountLocation(
                ReqParamUtil.getAccountSetLocationParam(phoneModel, location, placeListBeans, tags, address))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleLocationResponse(response),
                        e -> logSendThrowable(e));
    }

    private static void handleLocationResponse(ListPlaceResponse response) {
        // On success the server's list replaces PlaceInfoCache's other places; a null list is
        // ignored by setOtherPlaces.
        if (response.success()) {
            // update other place info cache
            PlaceInfoCache.getInstance().setOtherPlaces(response.getRelievedAreaList());
        } else {
            Logger.log(TAG, "send account location failed " + response.getErrorMsg());
        }
    }

    private static void logSendThrowable(Throwable e) {
        e.printStackTrace();
        Logger.log(TAG, "send account location throwable " + e.toString());
    }

    private static void logThrowable(Throwable e) {
        e.printStackTrace();
        Logger.error(TAG, e);
    }

    /**
     * Extends Thread, but in this class it is only handed to the executor as a Runnable and never
     * started on its own.
     */
    private class LocationThread extends Thread {
        private Context context;

        public LocationThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            LocationProvider locationProvider = new LocationProvider(context);
            locationProvider.setLocationListener(location -> handleLocation(location));
            locationProvider.start();
        }

        private void handleLocation(Location loc) {
            // Passes the application context on to reportLocation.
            reportLocation(context.getApplicationContext(), loc);
        }
    }

    public void scheduleLocationCheck(Context context) {
        // The configured duration in milliseconds becomes the countdown's total delay before
        // locating starts.
        int duration = AppConfigManager.getInstance().getWifiDisconnectCofirmTime();
        // Cancels a pending countdown, so repeated calls restart the delay instead of stacking
        // several starts.
        if (timer != null) {
            timer.cancel();
        }
        // The 5000 ms tick interval only drives the empty onTick; only onFinish has an effect.
        timer = new CountDownTimer(duration, 5000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                LocationReporter.getInstance().startLocating(context);
            }
        };
        timer.start();
    }

    // 3: inside the place radius, 4: outside of it
    private static int getTypeByDistance(double meters, double minProxAlertDistance) {
        // Strict comparison, so a distance equal to the radius counts as outside: 80 with radius
        // 100 gives 3, and 100 gives 4.
        if (meters < minProxAlertDistance) {
            return 3;
        } else {
            return 4;
        }
    }
}
