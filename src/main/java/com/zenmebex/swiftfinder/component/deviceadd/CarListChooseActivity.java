/*
 * Lets the user pick a stored vehicle profile to link with a nearby Bluetooth device, or start
 * creating a new one, and hands either choice to CreateCarActivity. open() packs the
 * NearbyBluetoothModel into the launch intent, and initData() reads it back so both exit paths can
 * pass it on. initView() builds the filtered profile list, and that same list backs the adapter,
 * so adapter positions index straight into it. Selecting a row enables the title bar's "next"
 * button, which opens the chosen profile; a delivered UpdateCarEvent closes the screen.
 */
package com.zenmebex.swiftfinder.component.deviceadd;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.UpdateCarEvent;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.CreateCarActivity;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CarListChooseActivity extends BaseActivity implements BaseView {
    private static final String TAG = "CarListChooseActivity";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private CarListAdapter mAdapter;
    private List<SFObjectProfile> sfObjectProfiles ;
    private TitleBar navigationBar;


    private static final String EXTRA_NEARBY_MODEL = "extra_nearby_model";
    private NearbyBluetoothModel nearbyBluetoothModel;



    /**
     * The model goes in as a Serializable extra; initData() casts it back with
     * getSerializableExtra, so the two keys and types must stay in step.
     */
    public static void open(Context context, NearbyBluetoothModel nearbyBluetoothModel) {
        Intent intent = new Intent(context, CarListChooseActivity.class);
        intent.putExtra(EXTRA_NEARBY_MODEL, nearbyBluetoothModel);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        // The right button starts disabled and is only enabled from the adapter's item listener in
        // initView(), so "next" is inert until a row is picked.
        navigationBar = new TitleBar.TitleBarBuilder(this)
            .setTitle(getString(R.string.select_the_vehicle))
            .setRightText(getString(R.string.next))
            .setRightEnabled(false)
            .setTextColors(ContextCompat.getColor(this, R.color.colorBlack),
                ContextCompat.getColor(this, R.color.text_color7))
            .setOnRightClick(view -> {
                EventTracker.track("drive", TAG, "changeVehicle");
                // Guards the NO_POSITION (-1) case, which would otherwise make
                // sfObjectProfiles.get() throw.
                if (mAdapter.getSelected() == RecyclerView.NO_POSITION) {
                    return;
                }
                // true plus the selected profile's object id opens CreateCarActivity on an
                // existing vehicle; compare the false/null call for a new one.
                CreateCarActivity.open(CarListChooseActivity.this, true, sfObjectProfiles.get(mAdapter
                    .getSelected()).getObjectId(), nearbyBluetoothModel);
            }).build();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_car;
    }

    @Override
    protected void initView() {
        Collection<SFObjectProfile> list = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        sfObjectProfiles = new ArrayList<>();
        // Only named profiles whose object id starts with "bp" are listed
        for (SFObjectProfile sfObjectProfile:list){
            if (sfObjectProfile.getObjectId().startsWith("bp")&&!TextUtils.isEmpty(sfObjectProfile.getObjectName())){
                sfObjectProfiles.add(sfObjectProfile);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CarListAdapter(this, sfObjectProfiles);
        // The lambda reads navigationBar, so initTitle() must have built it before any row can be
        // selected; nothing here disables the button again.
        mAdapter.setOnItemListener(position -> navigationBar.setRightEnabled(true));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Yields null when the activity was started without the extra, and that null is then
        // passed on unchanged to CreateCarActivity.
        nearbyBluetoothModel = (NearbyBluetoothModel) getIntent().getSerializableExtra(EXTRA_NEARBY_MODEL);
    }

    @OnClick(R.id.tv_add_new_vehicle)
    public void onAddNewVehicleClicked() {
        EventTracker.track("drive", TAG, "addNewVehicle");
        // false with a null object id asks CreateCarActivity for a new vehicle rather than an
        // existing profile.
        CreateCarActivity.open(this, false, null, nearbyBluetoothModel);
    }

    @Subscribe
    public void onUpdateCarEvent(UpdateCarEvent event) {
        // When a car update event is delivered, the chooser finishes and leaves the back stack.
        finish();
    }
}
