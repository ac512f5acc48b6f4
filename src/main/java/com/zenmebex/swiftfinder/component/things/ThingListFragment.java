/*
 * Shows the user's bound objects for one tab, either cars or the other devices, by joining locally
 * stored object profiles with live Bluetooth device state into a list. The list is rebuilt by
 * refreshThings on resume, after add or delete events, and after a pull-to-refresh sync with the
 * server. That sync may also pop add or owner dialogs, update local records, refresh the host's
 * mute state and start location reporting. The scroll position is saved whenever scrolling changes
 * state and restored after each rebuild. A dismissible buy-now banner appears only while nothing
 * is bound.
 */
package com.zenmebex.swiftfinder.component.things;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.Constants;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DeviceListBean;
import com.zenmebex.base_model.bean.NaInfoListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.AddActionSuccessAction;
import com.zenmebex.base_model.event.DelActionSuccessAction;
import com.zenmebex.base_model.util.BindDeviceExecutor;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.helpcenter.GeneralWebViewActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.newdiscovery.DeviceTypeListActivity;
import com.zenmebex.swiftfinder.component.safety.SafetyDeviceActivity;
import com.zenmebex.swiftfinder.location.LocationReporter;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NaHelper;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

public class ThingListFragment extends BaseFragment implements BaseView {
    private static final String TAG = "ThingListFragment";

    private static final String TAB_TYPE = "tabType";
    public static final String DEVICE_TYPE_TAG = "device_tag";
    public static final String DEVICE_TYPE_CAR = "device_car";

    /**
     * Filled by the generated binding when onCreateView binds this fragment, and cleared again by
     * unbind.
     */
    @BindView(R.id.rl_buy_now)
    RelativeLayout rlBuyNow;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private RecyclerView mThingListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ThingListAdapter adapter;
    private boolean deviceTypeCar;
    private Subscription syncSubscription;

    Unbinder unbinder;

    /**
     * Both are written by getPositionAndOffset and read by scrollToPosition. Each rebuild installs
     * a new adapter, which would otherwise jump the list back to the top.
     */
    private int lastOffset = 0;
    private int lastPosition = 0;

    /**
     * The tab type stored here is read without a null check in onCreateView, so the fragment must
     * be created through this method.
     */
    public static ThingListFragment newInstance(String deviceType) {
        Bundle args = new Bundle();
        args.putString(TAB_TYPE, deviceType);
        ThingListFragment fragment = new ThingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thing_list, container, false);
        unbinder = ButterKnife.bind(this, v);

        mThingListView = (RecyclerView) v.findViewById(R.id.thing_list);
        mThingListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh starts a server sync; the spinner is stopped only by reqSync's
        // completion or error callback.
        swipeRefreshLayout.setOnRefreshListener(this::reqSync);

        mThingListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every state change, including the final idle state, so the saved
                // position matches where the last scroll stopped.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });
        // Only the exact car constant selects the car list; any other value, null included, gives
        // the device list.
        deviceTypeCar = TextUtils.equals(getArguments().getString(TAB_TYPE), DEVICE_TYPE_CAR);
        if (deviceTypeCar) {
            tvTitle.setText(R.string.my_cars);
        } else {
            tvTitle.setText(R.string.my_devices);
        }
        return v;
    }

    /**
     * Reads the first attached child, which is the topmost visible row. Its top is negative when
     * partly scrolled off. Example: row 3 pushed 40 px above the edge gives lastPosition 3 and
     * lastOffset -40, which scrollToPositionWithOffset then restores exactly.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mThingListView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //让布局滚动到指定position的View,并且距离顶部有offset的偏移距离
    private void scrollToPosition() {
        if (mThingListView != null && mThingListView.getLayoutManager() != null
                && lastPosition >= 0) {
            ((LinearLayoutManager) mThingListView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void reqSync() {
        // The single empty item only starts the chain; flatMap turns it into the sync request, and
        // the shared transformer sets the threads the work and callbacks run on.
        syncSubscription = Observable.just("")
                .flatMap(param -> HttpHelper.getApiService().syncObject(ReqParamUtil.getSyncParam()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(syncObjectResponse -> {
                    // An unsuccessful response is only logged; the spinner is still cleared by the
                    // completion callback.
                    if (syncObjectResponse.success()) {
                        if (syncObjectResponse.getSfObjectList() != null
                                && syncObjectResponse.getSfObjectList().size() > 0) {
                            for (SfObjectListBean objectListBean : syncObjectResponse.getSfObjectList()) {
                                // Only server-side additions are checked. A dialog appears when
                                // the object is unknown locally, or when its stored address
                                // differs from the first device's MAC. A known object with the
                                // same address gets no dialog.
                                if (TextUtils.equals(objectListBean.getAction(), "server_add_obj")
                                        || TextUtils.equals(objectListBean.getAction(), "server_add_device")) {
                                    SFObjectProfile objectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectListBean.getId());
                                    if (objectListBean.getDeviceinfolist() != null && objectListBean.getDeviceinfolist().size() > 0) {
                                        // Only the first entry of the device list is looked at,
                                        // and it must be a DeviceListBean.
                                        String address = ((DeviceListBean) objectListBean.getDeviceinfolist().get(0)).getMacAddr();
                                        if (objectProfile == null || !TextUtils.equals(objectProfile.getAddress(), address)) {
                                            NaHelper.showAddSuccessDialog(getContext(), address, objectListBean);
                                        }
                                    }

                                }
                            }
                        }

                        if (syncObjectResponse.getNaInfoList() != null
                                && syncObjectResponse.getNaInfoList().size() > 0) {
                            for (NaInfoListBean naInfoListBean : syncObjectResponse.getNaInfoList()) {
                                // One owner-handling prompt is shown per MAC address in the list;
                                // the host activity must be a BaseActivity.
                                NaHelper.showOwnerDealForMac(((BaseActivity) getActivity()),
                                        naInfoListBean.getMac_addr());
                            }
                        }
                        // The local records are updated before refreshThings, so the rebuilt list
                        // reflects the synced data. The ids returned for server adds clear their
                        // pending bind requests.
                        syncObjectResponse.doNext();
                        List<String> adds = syncObjectResponse.doServerAdd();
                        BindDeviceExecutor.getInstance().deleteApplyRecord(adds);
                        refreshThings();
                        // Either host shows the mute state; a fragment that has already detached
                        // has neither.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).refreshMuteStatus();
                        } else if (getActivity() instanceof SafetyDeviceActivity) {
                            ((SafetyDeviceActivity) getActivity()).refreshMuteStatus();
                        }
                        LocationReporter.getInstance().startLocating(getContext());
                    } else {
                        Logger.error(TAG, "sync failed in ThingListFragment failed msg : " + syncObjectResponse.getErrorMsg());
                    }
                }, throwable -> {
                    Logger.error(TAG, "sync error in ThingListFragment throwable msg is : " + throwable.toString());
                    throwable.printStackTrace();
                    // RxJava does not call the completion callback after an error, so the spinner
                    // must be stopped here as well.
                    setRefreshStatus(false);
                }, () -> {
                    setRefreshStatus(false);
                });
    }


    public void setRefreshStatus(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObjectUpdateEvent(BleObjectEvent event) {
        // Only redraws the existing rows with the new Bluetooth state; the item list itself is not
        // rebuilt.
        mThingListView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddActionSuccessAction obj) {
        refreshThings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelActionSuccessAction obj) {
        refreshThings();
    }


    /**
     * Rebuilds the items for the current tab, replaces the adapter, restores the scroll position
     * and decides whether the buy banner shows.
     */
    public void refreshThings() {
        // The copy lets the sort below run without reordering the helper's own list.
        List<SFObjectProfile> objects = new ArrayList<>(DataModel.getInstance().getSfObjectHelper().getSfObjects());
        Collections.sort(objects, (lhs, rhs) -> lhs.getObjectName().compareToIgnoreCase(rhs.getObjectName()));
        List<ThingListItem> tagItems = new ArrayList<>();
        List<ThingListItem> carItems = new ArrayList<>();
        boolean hasTag = false;
        boolean hasCar = false;
        boolean hasBoundObject = false;
        for (int i = 0; i < objects.size(); i++) {
            SFObjectProfile objectProfile = objects.get(i);
            BleDevice device = BlueToothHelper.getInstance().getDevice(objectProfile.getObjectId());
            //bp的未连接状态也要显示
            if (device != null) {
                // A profile with a live device becomes type 0 on the device tab or type 5 on the
                // car tab. A live device that fits neither tab is skipped but still counts as
                // bound.
                if (CommonUtils.isBeDevice(device) && !deviceTypeCar) {
                    // 定位器
                    ThingListItem item = new ThingListItem(0, device, objectProfile);
                    tagItems.add(item);
                    hasTag = true;
                } else if (CommonUtils.isBpDevice(device) && deviceTypeCar) {
                    ThingListItem item = new ThingListItem(5, device, objectProfile);
                    carItems.add(item);
                    hasCar = true;
                }
                hasBoundObject = true;
            } else {
                // 断开连接的车
                if (CommonUtils.isBpProfile(objectProfile)) {
                    if (deviceTypeCar) {
                        ThingListItem item = new ThingListItem(7, null, objectProfile);
                        carItems.add(item);
                        hasCar = true;
                    }
                }
            }

        }
        // An empty device tab gets one type 1 item with no device or profile.
        if (!hasTag && !deviceTypeCar) {
            ThingListItem item = new ThingListItem(1, null, null);
            tagItems.add(item);
        }

        // An empty car tab gets one type 6 item, except when isSeekApp is true, in which case the
        // list stays empty.
        if (!hasCar && deviceTypeCar && !CommonUtils.isSeekApp()) {
            ThingListItem item = new ThingListItem(6, null, null);
            carItems.add(item);
        }

        adapter = new ThingListAdapter((BaseActivity) getActivity(), deviceTypeCar ? carItems : tagItems);
        mThingListView.setAdapter(adapter);
        scrollToPosition();

        // The banner shows only if no profile has a live device, the user has never closed it, and
        // the shop entry is enabled. Any live device, even one from the other tab, hides it.
        boolean shopEntryOpen = AppConfigManager.getInstance().isShopEntryOpen();
        boolean hasClosed = PreferenceHelper.getInstance(getContext()).getBoolean("close_buy_item_view", false);
        if (!hasBoundObject && !hasClosed && shopEntryOpen) {
            rlBuyNow.setVisibility(View.VISIBLE);
        } else {
            rlBuyNow.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshThings();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // adapter is only set by refreshThings; a result delivered before onResume builds it here.
        if (adapter == null) {
            // refreshThings builds an adapter even while the list is empty, so the call below
            // never has nothing to forward to.
            refreshThings();
        }
        // The adapter gets the result first, then the base class does.
        adapter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending sync from calling back into views that are being destroyed; unbind then
        // clears the bound fields and click listeners.
        if (syncSubscription != null) {
            syncSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.tv_buy_now)
    public void onBuyClick() {
        EventTracker.logEvent("click_status", "shop", "mainTab");
        // Opens the shop page in the app's web view, passing the tab page as the source.
        GeneralWebViewActivity.open(getActivity(), getString(R.string.shop), Constants.getShopUrl("tabPage"));
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        // The flag is stored first, so any later refreshThings keeps the banner hidden. The view
        // fades out over 500 ms and is set to GONE when the fade ends.
        PreferenceHelper.getInstance(getContext()).putBoolean("close_buy_item_view", true);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlBuyNow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlBuyNow.startAnimation(animation);
    }

    @OnClick(R.id.tv_add)
    public void addObject() {
        // Logs the scan click, then opens the device type picker.
        EventTracker.logEvent("click_status", TAG, "scan");
        DeviceTypeListActivity.open(getContext());
    }
}
