/*
 * Shows shooting incidents on a map with a bottom sheet describing the selected one, under a
 * header for the person passed in, or for the signed-in user when none is. open packs the person
 * and neighbourhood into the intent, and initTitle reads them back to fill the header. initView
 * binds the sheet behaviour, requests the incident list and creates the map. A successful response
 * is ordered by distance or by newest timestamp into mShootingList, handed to the map as clusters,
 * and one entry is preselected. Later marker taps index that same list through mPosition.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.map.map.ShootingMap;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.controller.ShootingMapImpl;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SafetyShootingActivity extends BaseActivity {
    private static final String TAG="ShootingActivity";
    /**
     * Map controller created in initView; the response handlers, the selection methods and the
     * marker listener all work through it.
     */
    private ShootingMap mMap;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ll_shooting_desc)
    LinearLayout llShootingDesc;
    /**
     * Null means the screen is for the current user, and initTitle then shows the own-name string
     * and the user's avatar instead of a contact's.
     */
    private PeopleModel mPeopleModel;
    private NeighbourhoodModel mNhModel;
    /**
     * Incidents in the same order as passed to mMap.initCluster. Marker positions reported by the
     * map are used as indices into this list, so its order must match the clusters. It is replaced
     * whole on each non-empty response.
     */
    private List<ShootingModel> mShootingList;
    private BottomSheetBehavior mBehavior;
    /**
     * Index into mShootingList of the incident currently shown in the sheet.
     */
    private int mPosition;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_miles)
    TextView tvMiles;
    @BindView(R.id.tv_died)
    TextView tvDied;
    @BindView(R.id.tv_hurt)
    TextView tvHurt;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_shooting_desc)
    TextView tvShootingDesc;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;

    /**
     * model may be null to show the current user; both extras are read back under these same keys
     * in initTitle.
     */
    public static void open(Context context, PeopleModel model, NeighbourhoodModel neighbourhoodModel) {
        Intent intent = new Intent(context, SafetyShootingActivity.class);
        intent.putExtra("people_model", model);
        intent.putExtra("nh_model",neighbourhoodModel);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        mPeopleModel = getIntent().getParcelableExtra("people_model");
        mNhModel=getIntent().getParcelableExtra("nh_model");
        if(mPeopleModel==null){
            tvName.setText(getString(R.string.people_me));
            tvRelationship.setVisibility(View.GONE);
            Glide.with(this).load(DataModel.getInstance().getUserHelper().getUserInfo().getAvatar()).placeholder(R.drawable.ic_settings_login).into(ivAvatar);
        }else {
            // The alias is preferred whenever it is non-empty, otherwise the plain name is shown.
            tvName.setText(TextUtils.isEmpty(mPeopleModel.getAlias())?mPeopleModel.getName():mPeopleModel.getAlias());
            tvRelationship.setVisibility(View.VISIBLE);
            AvatarLoader.loadAvatar(this,ivAvatar,mPeopleModel);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shooting_safety;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The behaviour must exist before reqShootingList, which reads the sheet state first.
        mBehavior= BottomSheetBehavior.from(findViewById(R.id.ll_sheet_root_shooting));
        reqShootingList(0,0);
        mMap=new ShootingMapImpl(this,R.id.fragment_map);
        mMap.setListener(new ShootingMap.OnShootingMapListener() {
            @Override
            public void onMapReady() {

            }

            @Override
            public void onMapClick() {
                // Only an expanded sheet is changed; setting state 4 moves it out of
                // STATE_EXPANDED, the same step reqShootingList and closeBottomDialog take.
                if (mBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED) {
                    mBehavior.setState(4);
                }
            }

            @Override
            public void onMarkerClick(double lat, double lng,int position) {
                markerClicked(position);
            }
        });
    }
    /**
     * Handles a user tap: it shows that incident and highlights its marker without moving the
     * camera, unlike afterLocationSelected, which also zooms. position must be a valid index into
     * mShootingList.
     */
    private void markerClicked(int position){
        this.mPosition=position;
        showBottomDialogContent(mShootingList.get(mPosition));
        mMap.refreshSingleMarkerWithoutZoom(mPosition);
    }
    private void showBottomDialogContent(ShootingModel model){
        // Keeps only the text before the first 'T', so a value written as date, 'T', time shows
        // just its date part; a value without 'T' is shown whole.
        String time=model.getLocalTime();
        if(time.contains("T")){
            time=time.substring(0, time.indexOf("T"));
        }
        // A non-empty state name gets a trailing separator, so state "S" and city "C" give "S, C";
        // an empty name leaves just the city.
        String state=AppConfigManager2.getInstance().getStateName(model.getState());
        if(!TextUtils.isEmpty(state))
            state+=", ";

        tvCity.setText(state+model.getCity());
        tvTime.setText(time);
        tvDied.setText(getString(R.string.shooting_died,String.valueOf(model.getKilled())));
        tvHurt.setText(getString(R.string.shooting_hurt,String.valueOf(model.getInjured())));
        // The distance is the one stored by initMarkerWithDistance or initMarkerWithTs; when no
        // current location was known, those methods leave the model's distance as it already was.
        tvMiles.setText(CommonUtils.buildDistanceText(this,model.getDistance()));
        //tv_more show
        if (TextUtils.isEmpty(model.getSourceLink())){
            tvMore.setTextColor(getResources().getColor(R.color.bg_color11));
            tvMore.setClickable(false);
        }else {
            tvMore.setOnClickListener((view)->{
                Uri uri=Uri.parse(model.getSourceLink());
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            });
            tvMore.setClickable(true);
            tvMore.setTextColor(getResources().getColor(R.color.colorAccent_copy));
        }
        //tv_more end
        if(TextUtils.isEmpty(model.getTitle())){
            llShootingDesc.setVisibility(View.GONE);
        }else {
            llShootingDesc.setVisibility(View.VISIBLE);
            tvShootingDesc.setText(model.getTitle());
        }
    }
    /**
     * Fetches incidents for the given days and sort type and rebuilds the map from them; the only
     * call here passes (0, 0). Sort type 0 leads to the distance ordering, and any other value to
     * the newest-first ordering.
     */
    private void reqShootingList(int days, int mSortType){
        // Any expanded sheet is collapsed before the loading indicator is shown.
        if (mBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(4);
        }
        showLoading();
        HttpHelper.getApiService().getShootingList(ReqParamUtil.getShootParam(days,mSortType))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((response)->{
                    hideLoading();
                    if (response.success()){
                        // Only the default query (days 0, sort 0) is stored on the application
                        // object, so other queries never overwrite that shared list.
                        if (mSortType==0) {
                            if(days==0)
                                (( SFApplication)this.getApplication()).setShootingModels(response.getShootingList());
                            initMarkerWithDistance(response.getShootingList());
                        } else {
                            initMarkerWithTs(response.getShootingList());
                        }
                    }else {
                        // A rejected response is only logged; the map and mShootingList keep their
                        // previous contents.
                        Logger.e(TAG, "get shoot list failed  " + response.getErrorMsg());
                    }
                },(e)->{
                    hideLoading();
                    e.printStackTrace();
                });
    }
    private void initMarkerWithDistance(List<ShootingModel> shootingModels) {
       // An empty list leaves the existing markers and mShootingList untouched and only moves the
       // camera to the current position.
       if(shootingModels.size()==0){
           this.mMap.animateCameraCurrent();
           return;
       }
        mMap.clearMap();
        Location location=mMap.getCurrentLocation();
        mShootingList=new ArrayList<>();
        double minDistance;
        // With a location, each incident's distance is stored on the model before sorting, so the
        // comparator and the sheet read the same value.
        if (location!=null){
            List<Double> distances=new ArrayList<>();
            for (ShootingModel s:shootingModels){
                double distance=MapsUtils.distanceBetween(location.getLatitude(),location.getLongitude(),s.getLatitude(),s.getLongtitude());
                s.setDistance(distance);
                mShootingList.add(s);
                distances.add(distance);
            }
            // An ascending sort puts the nearest incident first, and the clusters are built from
            // this sorted order.
            Collections.sort(mShootingList,new ShootingModelSortByDistance());
            mMap.initCluster(mShootingList);
            // The minimum comes from the unsorted distance list, then the first incident with
            // exactly that value is selected; after the sort this is index 0. Example: distances
            // 5.0, 1.2, 3.4 sort to 1.2, 3.4, 5.0, and index 0 (1.2) is chosen.
            minDistance=Collections.min(distances);
            for(int i=0;i<mShootingList.size();i++){
                if(mShootingList.get(i).getDistance()==minDistance){
                    mPosition=i;
                    afterLocationSelected(mShootingList.get(mPosition),mPosition);
                    break;
                }
            }
        }else {
            // Without a location no distances are computed; the server order is kept and the first
            // entry is selected.
            mShootingList.addAll(shootingModels);
            mMap.initCluster(mShootingList);
            if (mShootingList.size()>0) {
                mPosition = 0;
                afterLocationSelected(mShootingList.get(mPosition),mPosition);
            }
        }
    }
    /**
     * Follows the same flow as initMarkerWithDistance, but orders newest first by UTC timestamp
     * and selects the entry with the largest timestamp; distances are still stored when a location
     * is known.
     */
    private void initMarkerWithTs(List<ShootingModel> shootingModelList){
        if(shootingModelList.size()==0){
            this.mMap.animateCameraCurrent();
            return;
        }
        mMap.clearMap();
        Location location=mMap.getCurrentLocation();
        mShootingList=new ArrayList<>();
        long maxTs;
        if (location!=null){
            List<Long> tss=new ArrayList<>();
            for (ShootingModel s:shootingModelList){
                double distance=MapsUtils.distanceBetween(location.getLatitude(),location.getLongitude(),s.getLatitude(),s.getLongtitude());
                s.setDistance(distance);
                mShootingList.add(s);
                tss.add(s.getUtcTimestamp());
            }
            Collections.sort(mShootingList,new ShootingModelSortByTs());
            mMap.initCluster(mShootingList);
            // After the descending sort the largest timestamp sits at index 0, so the scan stops
            // there; with equal timestamps the first in sorted order wins.
            maxTs=Collections.max(tss);
            for(int i=0;i<mShootingList.size();i++){
                if(mShootingList.get(i).getUtcTimestamp()==maxTs){
                    mPosition=i;
                    afterLocationSelected(mShootingList.get(mPosition),mPosition);
                    break;
                }
            }
        }else {
            mShootingList.addAll(shootingModelList);
            mMap.initCluster(mShootingList);
            if (mShootingList.size()>0) {
                mPosition = 0;
                afterLocationSelected(mShootingList.get(mPosition),mPosition);
            }
        }

    }
    /**
     * Orders ascending by distance: compare(a, b) returns -1 when a is nearer. Example: a=3.0,
     * b=1.5 gives 1.5-3.0 < 0, so 1 is returned and b sorts first. Equal distances return 0, and
     * Collections.sort keeps their relative order.
     */
    private class ShootingModelSortByDistance implements Comparator<ShootingModel> {
        @Override
        public int compare(ShootingModel first, ShootingModel second) {
            if (second.getDistance() - first.getDistance() > 0) {
                return -1;
            } else if (second.getDistance() - first.getDistance() < 0) {
                return 1;
            }
            return 0;
        }
    }
    /**
     * Orders descending by timestamp, so the later incident sorts ahead. Example: a=100, b=200
     * gives 200-100 > 0, so 1 is returned and b, the newer one, comes first.
     */
    private class ShootingModelSortByTs implements Comparator<ShootingModel>{
        @Override
        public int compare(ShootingModel first, ShootingModel second) {
            if (second.getUtcTimestamp() - first.getUtcTimestamp() > 0) {
                return 1;
            } else if (second.getUtcTimestamp() - first.getUtcTimestamp() < 0) {
                return -1;
            }
            return 0;
        }
    }
    @OnClick(R.id.iv_close_bottom)
    public void closeBottomDialog(){
        if (mBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(4);
        }
    }
    @OnClick(R.id.iv_finish)
    public void onCloseClick(){
        finish();
    }
    /**
     * Used for automatic selection after a load: it fills the sheet and highlights the marker
     * while zooming the camera to the incident's coordinates.
     */
    private void afterLocationSelected(ShootingModel model, int position){
        this.showBottomDialogContent(model);
        mMap.refreshSingleMarkerWithZoom(position,model.getLatitude(),model.getLongtitude());
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }


}
