/*
 * Drives a map and a bottom-sheet panel that show shooting events. It binds the panel's views,
 * creates a ShootingViewMapImpl over the given map, and fills it with an event list taken from the
 * application cache, from the caller, or from a network request. setShootingList stores each
 * event's distance from the map's current location, sorts the events nearest first and hands them
 * to the map's cluster. A marker tap calls back with an index into that sorted list, and the panel
 * then shows that event and expands. The greeting button acts on the event passed in at
 * construction, and release unsubscribes any pending list request.
 */
package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.map.map.BaseMap;
import com.zenmebex.base_model.map.map.ShootingViewMap;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.base_model.response.ShootingEventResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.ShootingViewMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.component.abroad.PeacefulGreetingActivity;
import com.zenmebex.swiftfinder.component.abroad.SayHiListActivity;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ShootingBottomSheet {
    private Context context;
    private ShootingModel currentShooting;
    /**
     * Created lazily by addSubscription and unsubscribed in release.
     */
    private CompositeSubscription subscriptions = null;

    private TextView cityText;
    private TextView timeText;
    private TextView milesText;
    private TextView diedText;
    private TextView hurtText;
    private LinearLayout descLayout;
    private TextView descText;
    private View bottomLine;
    private TextView sayHiText;
    private View bottomButtonLine;
    private TextView moreText;
    private ImageView closeButton;

    private ShootingViewMap map;
    /**
     * Set only by setShootingList; until a non-empty list arrives it stays null, and
     * focusCurrentShooting and marker taps need it.
     */
    private List<ShootingModel> shootingList;
    private int currentIndex;
    /**
     * Set only by the second constructor; otherwise it is false and no event is picked
     * automatically.
     */
    private boolean selectNearest;
    private BottomSheetBehavior bottomSheet;

    public ShootingBottomSheet(Context context,
                               BaseMap baseMap,
                               LinearLayout bottomView,
                               Location currentLocation,
                               ShootingModel shooting,
                               boolean safetyInitiative,
                               String selectedUserId) {
        this.context = context;
        currentShooting = shooting;
        // initViews must run before setShootingList, because it creates the map that
        // setShootingList reads the location from and clusters into.
        initViews(baseMap, bottomView, currentLocation, safetyInitiative, selectedUserId);

        // A non-empty cached list skips the network request; otherwise loadShootingList fetches
        // the list and caches it.
        List<ShootingModel> shootingModels = ((SFApplication) context.getApplicationContext()).getShootingModels();
        if (shootingModels != null && shootingModels.size() > 0) {
            setShootingList(shootingModels);
        } else {
            loadShootingList();
        }
    }

    public ShootingBottomSheet(Context context,
                               BaseMap baseMap,
                               LinearLayout bottomView,
                               Location currentLocation,
                               ShootingModel shooting,
                               boolean safetyInitiative,
                               String selectedUserId,
                               boolean selectNearest) {
        this.context = context;
        currentShooting = shooting;
        this.selectNearest = selectNearest;
        initViews(baseMap, bottomView, currentLocation, safetyInitiative, selectedUserId);

        List<ShootingModel> shootingModels = ((SFApplication) context.getApplicationContext()).getShootingModels();
        if (shootingModels != null && shootingModels.size() > 0) {
            setShootingList(shootingModels);
        } else {
            loadShootingList();
        }
    }

    public ShootingBottomSheet(Context context,
                               BaseMap baseMap,
                               LinearLayout bottomView,
                               Location currentLocation,
                               ShootingModel shooting,
                               boolean safetyInitiative,
                               String selectedUserId,
                               List<ShootingModel> shootingList) {
        this.context = context;
        currentShooting = shooting;
        initViews(baseMap, bottomView, currentLocation, safetyInitiative, selectedUserId);

        // The given list must be non-null; an empty one leaves shootingList unset and starts no
        // request.
        if (shootingList.size() != 0) {
            setShootingList(shootingList);
        }
    }

    private void initViews(
            BaseMap baseMap,
            LinearLayout bottomView,
            Location currentLocation,
            boolean safetyInitiative,
            String selectedUserId) {

        // Requires bottomView's layout params to carry a BottomSheetBehavior, or from throws.
        bottomSheet = BottomSheetBehavior.from(bottomView);

        cityText = (TextView) bottomView.findViewById(R.id.tv_shooting_city);
        timeText = (TextView) bottomView.findViewById(R.id.tv_shooting_time);
        milesText = (TextView) bottomView.findViewById(R.id.tv_shooting_miles);
        diedText = (TextView) bottomView.findViewById(R.id.tv_shooting_died);
        hurtText = (TextView) bottomView.findViewById(R.id.tv_shooting_hurt);
        descLayout = (LinearLayout) bottomView.findViewById(R.id.ll_shooting_desc);
        descText = (TextView) bottomView.findViewById(R.id.tv_shooting_desc);
        bottomLine = bottomView.findViewById(R.id.view_shooting_bottom_line);
        sayHiText = (TextView) bottomView.findViewById(R.id.tv_shooting_say_hi);
        bottomButtonLine = bottomView.findViewById(R.id.view_shooting_bottom_button_line);
        moreText = (TextView) bottomView.findViewById(R.id.tv_shooting_more);
        closeButton = (ImageView) bottomView.findViewById(R.id.iv_close_bottom);
        closeButton.setOnClickListener(this::onCloseClick);
        // Without a given event, the greeting button is hidden, since onSayHiClick reads
        // currentShooting's id.
        if (currentShooting == null) {
            bottomLine.setVisibility(View.GONE);
            sayHiText.setVisibility(View.GONE);
            bottomButtonLine.setVisibility(View.GONE);

        } else {
            bottomLine.setVisibility(View.VISIBLE);
            sayHiText.setVisibility(View.VISIBLE);
            bottomButtonLine.setVisibility(View.VISIBLE);
            if (safetyInitiative) {
                sayHiText.setText(context.getString(R.string.send_safety_initiative));
            } else {
                sayHiText.setText(context.getString(R.string.peaceful_greeting));
            }
            sayHiText.setOnClickListener(view -> onSayHiClick(safetyInitiative, selectedUserId, view));
        }

        map = new ShootingViewMapImpl(context, baseMap);
        map.setCurrentLocation(currentLocation);
        map.setListener(new ShootingViewMap.OnShootingMapListener() {
            @Override
            public void onMapClick() {
                // A tap on the map collapses an expanded sheet and leaves other states alone.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onMarkerClick(double lat, double lon, int index) {
                // The index refers to shootingList in the sorted order passed to initCluster.
                selectMarker(index);
            }
        });
    }

    private void onCloseClick(View view) {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void onSayHiClick(boolean isSafetyInitiative, String selectedUserId, View v) {
        if (isSafetyInitiative) {
            // Both branches pass the event given at construction, not the one currently shown.
            SayHiListActivity.open(context, currentShooting.getId());
        } else {
            PeacefulGreetingActivity.open(context, selectedUserId, currentShooting.getId());
        }
    }

    private void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    private void loadShootingList() {
        // The response is delivered on the main thread through the transformer, and errors are
        // only printed.
        addSubscription(HttpHelper.getApiService().getShootingList(ReqParamUtil.getShootParam(0, 0))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((ShootingEventResponse response) -> handleShootingList(response), Throwable::printStackTrace));
    }

    private void handleShootingList(ShootingEventResponse response) {
        if (response.success()) {
            ((SFApplication) context.getApplicationContext()).setShootingModels(response.getShootingList());
            setShootingList(response.getShootingList());
        } else {
            // On failure shootingList is left as it was.
            Logger.logError("ShootingView", "get shoot list failed  " + response.getErrorMsg());
        }
    }

    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Forwards an outside map tap to the controller, which may call back into the listener set in
     * initViews.
     */
    public void handleMapClick(double lat, double lon) {
        map.onMapClick(lat, lon);
    }

    private void showDetails(ShootingModel model) {
        String time = model.getLocalTime();
        // Keeps only the text before the first "T"; a time without one is shown whole.
        if (time.contains("T")) {
            time = time.substring(0, time.indexOf("T"));
        }
        // The state name gets ", " only when found, so the city alone is shown otherwise.
        String state = AppConfigManager2.getInstance().getStateName(model.getState());
        if (!TextUtils.isEmpty(state)) {
            state = state + ", ";
        }
        cityText.setText(state + model.getCity());
        timeText.setText(time);
        diedText.setText(context.getString(R.string.shooting_died, String.valueOf(model.getKilled())));
        hurtText.setText(context.getString(R.string.shooting_hurt, String.valueOf(model.getInjured())));
        // The distance is the value setShootingList stored; it is only computed when a current
        // location existed.
        milesText.setText(CommonUtils.buildDistanceText(context, model.getDistance()));
        if (TextUtils.isEmpty(model.getTitle())) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(model.getTitle());
        }
        // Without a source link, the more button is greyed and made non-clickable.
        if (TextUtils.isEmpty(model.getSourceLink())) {
            moreText.setTextColor(context.getResources().getColor(R.color.bg_color11));
            moreText.setClickable(false);
        } else {
            moreText.setClickable(true);
            moreText.setTextColor(context.getResources().getColor(R.color.colorAccent_copy));
            moreText.setOnClickListener(view -> openSource(model, view));
        }

    }

    private void openSource(ShootingModel model, View view) {
        // Opens the link with whatever app handles ACTION_VIEW for that URI.
        Uri uri = Uri.parse(model.getSourceLink());
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(in);
    }

    private void selectMarker(int index) {
        currentIndex = index;
        showDetails(shootingList.get(currentIndex));

        // Expands only from the collapsed state; other states are left unchanged.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Redraws the tapped marker without moving the camera, unlike selectModel, which zooms to
        // the event.
        map.refreshSingleMarkerWithoutZoom(currentIndex);
    }

    private void selectModel(ShootingModel model, int index) {
        currentIndex = index;
        showDetails(model);

        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        map.refreshSingleMarkerWithZoom(index, model.getLatitude(), model.getLongtitude());
    }

    /**
     * Finds the constructor's event in shootingList by id with a linear scan; with no match,
     * nothing changes. Both shootingList and currentShooting must be set.
     */
    public void focusCurrentShooting() {
        int index = -1;
        for (int i = 0; i < shootingList.size(); i++) {
            if (TextUtils.equals(currentShooting.getId(), shootingList.get(i).getId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            selectModel(shootingList.get(index), index);
        }
    }

    private void setShootingList(List<ShootingModel> shootingModels) {
        // A null or empty list keeps the previous list and map cluster.
        if (shootingModels == null || shootingModels.size() == 0) {
            return;
        }
        Location currentLocation = map.getCurrentLocation();
        shootingList = new ArrayList<>();
        if (currentLocation != null) {
            List<Double> distanceList = new ArrayList<>();
            for (ShootingModel model : shootingModels) {
                double distance = MapsUtils.distanceBetween(currentLocation.getLatitude(),
                        currentLocation.getLongitude(),
                        model.getLatitude(),
                        model.getLongtitude());
                // Writes the distance into the shared model objects, including those held in the
                // application cache.
                model.setDistance(distance);
                shootingList.add(model);
                distanceList.add(distance);
            }
            // Nearest first; without a location the original order is kept and no distances are
            // set.
            Collections.sort(shootingList, new DistanceComparator());
            if (selectNearest) {
                // Since the list is sorted ascending, the first equal match is normally index 0;
                // for example, distances 5, 2 and 9 sort to 2, 5, 9, and index 0 is selected.
                double min = Collections.min(distanceList);
                for (int i = 0; i < shootingList.size(); i++) {
                    if (shootingList.get(i).getDistance() == min) {
                        currentIndex = i;
                        selectModel(shootingList.get(currentIndex), currentIndex);
                        break;
                    }
                }
            }
        } else {
            shootingList.addAll(shootingModels);
        }

        map.initCluster(shootingList);
    }

    /**
     * Orders by ascending distance: s1 at 2.0 and s2 at 5.0 give 5 - 2 > 0, so -1 puts s1 first;
     * equal distances give 0.
     */
    private class DistanceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareDistance((ShootingModel) o1, (ShootingModel) o2);
        }

        public int compareDistance(ShootingModel s1, ShootingModel s2) {
            if (s2.getDistance() - s1.getDistance() > 0) {
                return -1;
            } else if (s2.getDistance() - s1.getDistance() < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
