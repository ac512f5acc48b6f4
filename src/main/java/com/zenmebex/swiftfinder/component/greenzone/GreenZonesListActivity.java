/*
 * Lists a person's green zones and keeps that list current. open passes the list and the person id
 * as extras. initTitle reads them and adds an add button to the title, initData builds the
 * RecyclerView and adapter, and updateGreenZone swaps in the list carried by
 * UpdateGreenZonesEvent. mGreenZones is shared by the adapter, the placeholder check and the add
 * button, so each update replaces it.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.event.UpdateGreenZonesEvent;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class GreenZonesListActivity extends BaseActivity implements BaseView {
    private static final String TAG = "GreenZonesListActivity";

    private ArrayList<PlacesModel> mGreenZones;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_place_holder)
    TextView tvPlaceholder;

    private GreenZoneAdapter mAdapter;

    private String mPeopleId;

    public static void open(Context context, String peopleId, ArrayList<PlacesModel> greenZones) {
        Intent intent = new Intent(context, GreenZonesListActivity.class);
        intent.putParcelableArrayListExtra("green_zones", greenZones);
        intent.putExtra("people_id", peopleId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_green_zone_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // A missing extra leaves mGreenZones null; an empty list keeps the size check and the
        // adapter working and shows the placeholder.
        if (mGreenZones == null) {
            mGreenZones = new ArrayList<>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        tvPlaceholder.setVisibility(mGreenZones.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter = new GreenZoneAdapter(mGreenZones, this, mPeopleId);
        mAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void initTitle() {
        mGreenZones = getIntent().getParcelableArrayListExtra("green_zones");
        mPeopleId = getIntent().getStringExtra("people_id");
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.green_zone))
                .setRightText(getString(R.string.camouflage_add))
                .setRightTextColor(ContextCompat.getColor(this, R.color.text_color1))
                .setRightClickListener(v -> {
                    // Hands the current list to the add screen; after an update event this is the
                    // server's latest list.
                    AddGreenZoneActivity.open(GreenZonesListActivity.this, mPeopleId, mGreenZones);
                })
                .build();
    }

    @Subscribe
    public void updateGreenZone(UpdateGreenZonesEvent event) {
        if (event != null) {
            mGreenZones = event.getGreenZones();
            mAdapter.setNewData(event.getGreenZones());
            tvPlaceholder.setVisibility(mGreenZones.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
