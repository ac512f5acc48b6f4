/*
 * Shows the user's places in a pull-to-refresh list: an add row first, then the places the server
 * returned, then suggested default places whose type is neither already used nor deleted by the
 * user. onCreateView binds the views, builds the list from the in-memory place cache, then starts
 * a server load. A successful load updates the cache and posts RefreshPlaceList, whose handler
 * reads the cache back and rebuilds the adapter data. Deleted default types and the closed state
 * of the tip banner are kept in preferences, so they last across visits. Toggling a place's
 * notification sends an update request and patches the local copy with the server's answer.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.family.AddPlaceActivity;
import com.zenmebex.swiftfinder.component.family.adapter.PlaceAdapter;
import com.zenmebex.swiftfinder.component.family.event.AddPlaceSuccessEvent;
import com.zenmebex.swiftfinder.component.family.event.RefreshPlaceList;
import com.zenmebex.swiftfinder.component.family.model.DefaultPlacesModel;
import com.zenmebex.swiftfinder.component.family.model.PlaceMultiItemModel;
import com.zenmebex.swiftfinder.location.LocationReporter;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlacesFragment extends BaseFragment implements BaseView {
    private static final String TAG = "PlacesFragment";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_bg_places)
    RelativeLayout rlBgPlaces;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;
    private PlaceAdapter mAdapter;

    /**
     * Own places as last read from PlaceInfoCache; the kind 1 rows are built from these.
     */
    private List<PlacesModel> placesFromServer;
    /**
     * Rows built once in initData; later rebuilds hand new lists to the adapter and leave this
     * field unchanged.
     */
    private List<PlaceMultiItemModel> allPlaces;
    /**
     * Defaults left after getDefaultPlaces filtering; refreshNotificationState reuses them without
     * filtering again.
     */
    private List<DefaultPlacesModel> defaultPlaces;
    /**
     * Preference key for the flag set once the tip banner is closed.
     */
    private static final String CLOSE_TITLE = "close_place_title";
    /**
     * Preference key for the stored list of default place types the user deleted.
     */
    private static final String DELETE_PLACE_KEY = "delete_place_key";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_places, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData must come after ButterKnife.bind, because initAdapter uses the bound
        // recyclerview.
        initData();
        initSwipeRefreshLayout();
        initView();
        return view;
    }

    private void initSwipeRefreshLayout() {
        // Posting defers the first spinner and load until the view has been returned and attached;
        // this initial load runs once per created view.
        swipeRefreshLayout.post(() -> {
            setRefreshState(true);
            reqPlacesList();
        });

        // A pull gesture shows the layout's own spinner, and reqPlacesList turns it off when the
        // request ends.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reqPlacesList();
        });
    }

    private void initData() {
        placesFromServer = new ArrayList<>();
        // Starting from the cache gives the list content before the network answers; a null or
        // empty cache leaves only the add row and the defaults.
        Collection<PlacesModel> ownPlaces = PlaceInfoCache.getInstance().getOwnPlaces();
        if (ownPlaces != null && ownPlaces.size() > 0) {
            placesFromServer.addAll(ownPlaces);
        }
        defaultPlaces = getDefaultPlaces(getContext(), placesFromServer);
        allPlaces = getAllPlaces(defaultPlaces, placesFromServer);

        initAdapter();
    }

    private List<DefaultPlacesModel> getDefaultPlaces(Context context, List<PlacesModel> list) {
        List<DefaultPlacesModel> defaultPlaces = AppConfigManager2.getInstance().getDefaultPlaces();
        // Collects each default type that at least one own place already has, so that type is not
        // also suggested.
        Set<Integer> set = new HashSet<>();
        for (PlacesModel model : list) {
            for (DefaultPlacesModel defaultModel : defaultPlaces) {
                if (defaultModel.getDefaultType() == model.getType()) {
                    set.add(defaultModel.getDefaultType());
                }
            }
        }
        // The hidden types are the stored deleted types plus the types in use. Example: defaults
        // of types 1, 2 and 3, an own place of type 2 and a stored list of [3] leave only the type
        // 1 default.
        List<Integer> deletePlacesType = PreferenceHelper.getInstance(context).getList(DELETE_PLACE_KEY, Integer.class);
        deletePlacesType.addAll(set);
        List<DefaultPlacesModel> all = new ArrayList<>();
        for (DefaultPlacesModel model : defaultPlaces) {
            if (!deletePlacesType.contains(model.getDefaultType())) {
                all.add(model);
            }
        }
        return all;
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new ListDividerDecoration(getContext()));
        mAdapter = new PlaceAdapter(allPlaces, getContext());
        mAdapter.bindToRecyclerView(recyclerview);
        // Only the add button in the header row is handled here; it opens AddPlaceActivity.
        recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_add:
                        EventTracker.logEvent("click_status", TAG, "addPlace");
                        AddPlaceActivity.open(getContext(), 5);
                        break;
                    default:
                        break;
                }
            }
        });

        // The list does not change on the toggle itself, only after the server confirms it in
        // reqUpdatePlace.
        mAdapter.setOnNotificationClick(placesModel -> {
            reqUpdatePlace(placesModel);
        });
        // A deleted default is stored and filtered out of the list at once.
        mAdapter.setOnDefaultDelListener((model)->{refreshDefaultDelPlacesList(model);});
    }

    /**
     * The constructor argument gives the row kind: 0 for the single add row, which always comes
     * first, 1 for an own place and 2 for a default. Example: two own places and one default give
     * kinds [0, 1, 1, 2]. list2 may be null; list1 must not be.
     */
    private List<PlaceMultiItemModel> getAllPlaces(List<DefaultPlacesModel> list1, List<PlacesModel> list2) {
        List<PlaceMultiItemModel> list = new ArrayList<>();
        PlaceMultiItemModel itemAdd = new PlaceMultiItemModel(0);
        list.add(itemAdd);
        if (list2 != null && list2.size() > 0) {
            for (PlacesModel model : list2) {
                PlaceMultiItemModel item = new PlaceMultiItemModel(1);
                item.setPlacesModel(model);
                list.add(item);
            }
        }
        for (DefaultPlacesModel model : list1) {
            PlaceMultiItemModel item = new PlaceMultiItemModel(2);
            item.setDefaultPlacesModel(model);
            list.add(item);
        }
        return list;
    }

    private void initView() {
        // Keeps the tip banner hidden if the user closed it on an earlier visit.
        boolean isClose = PreferenceHelper.getInstance(getContext()).getBoolean(CLOSE_TITLE, false);
        if (isClose) {
            rlBgPlaces.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        EventTracker.logEvent("click_status", TAG, "deletePlaceFunctionTip");
        // Storing the flag makes initView hide the banner on later visits.
        PreferenceHelper.getInstance(getContext()).putBoolean(CLOSE_TITLE, true);
        rlBgPlaces.setVisibility(View.GONE);
    }


    private void refreshDefaultDelPlacesList(DefaultPlacesModel model){
        // Merging through a set stores each type once, so deleting type 4 twice still stores it
        // once.
        List<Integer> delete = PreferenceHelper.getInstance(getContext()).getList(DELETE_PLACE_KEY, Integer.class);
        Set<Integer> set = new HashSet<>(delete);
        set.add(model.getDefaultType());
        List<Integer> res = new ArrayList<>(set);
        PreferenceHelper.getInstance(getContext()).putList(DELETE_PLACE_KEY, res);
        // Filters the defaults again with the new deleted type and replaces the adapter rows.
        defaultPlaces = getDefaultPlaces(getContext(), placesFromServer);
        List<PlaceMultiItemModel> allPlaces = getAllPlaces(defaultPlaces, placesFromServer);
        mAdapter.setNewData(allPlaces);
    }

    private void refreshPlacesFromServer() {
        defaultPlaces = getDefaultPlaces(getContext(), placesFromServer);
        List<PlaceMultiItemModel> allPlaces = getAllPlaces(defaultPlaces, placesFromServer);
        mAdapter.setNewData(allPlaces);
    }

    private void reqPlacesList() {

        // The ioToMain transformer delivers both callbacks on the main thread, where the spinner
        // and the adapter can be touched.
        HttpHelper.getApiService().getListPlace(PlaceReqParamUtil.getListPlace())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    setRefreshState(false);
                    if (response.success()) {
                        // The rows are not rebuilt here. Posting RefreshPlaceList makes
                        // refreshPlaceList read the updated cache back, and other subscribers get
                        // the same signal.
                        PlaceInfoCache.getInstance().updatePlaces(response.getSfPlaceList(),
                                response.getSfGuardianPlaceList(), response.getRelievedAreaList());
                        EventBus.getDefault().post(new RefreshPlaceList());
                    } else {
                        Logger.error(TAG, "get places failed " + response.getErrorMsg());
                    }
                    // Location reporting starts after any server answer, whether it succeeded or
                    // not, but not after a thrown error.
                    LocationReporter.getInstance().startLocating(getContext());
                }, throwable -> {
                    throwable.printStackTrace();
                    setRefreshState(false);
                    Logger.error(TAG, "get places exception " + throwable.toString());
                });
    }

    private void reqUpdatePlace(PlacesModel placesModel) {
        // Both result paths dismiss the dialog opened here.
        showProgressDialog();
        HttpHelper.getApiService().placeUpdate(PlaceReqParamUtil.placeUpdate(placesModel))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (response.success()) {
                        PlacesModel model = response.getPlace();
                        refreshNotificationState(model);
                    } else {
                        Logger.error(TAG, "update place failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    throwable.printStackTrace();
                });
    }

    private void refreshNotificationState(PlacesModel model) {
        // Every entry with a matching id takes the server's flag; TextUtils.equals treats two null
        // ids as equal.
        for (int i = 0; i < placesFromServer.size(); i++) {
            if (TextUtils.equals(placesFromServer.get(i).getSfPlaceId(), model.getSfPlaceId())) {
                placesFromServer.get(i).setNotificationEnable(model.getNotificationEnable());
            }
        }
        // The defaults are reused without filtering, since a notification change does not alter
        // which types are in use.
        List<PlaceMultiItemModel> list = getAllPlaces(defaultPlaces, placesFromServer);
        mAdapter.setNewData(list);
    }

    private void setRefreshState(boolean state) {
        // unbind clears the view fields in onDestroyView, so a network callback that arrives after
        // that must skip the layout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(state);
        }
    }

    @Subscribe
    public void refreshListEvent(AddPlaceSuccessEvent event) {
        reqPlacesList();
    }

    @Subscribe
    public void refreshPlaceList(RefreshPlaceList model) {
        // Takes the cache's own places, which reqPlacesList has just updated, then filters the
        // defaults against them.
        placesFromServer = PlaceInfoCache.getInstance().getOwnPlaces();
        refreshPlacesFromServer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; after this, setRefreshState does nothing.
        unbinder.unbind();
    }

}
