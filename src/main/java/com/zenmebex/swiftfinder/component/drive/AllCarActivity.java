package com.zenmebex.swiftfinder.component.drive;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.drive.event.SelectCarEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Car picker of the drive records: "All cars" and then the user's named cars. Positions count
 * from 1, which is "All cars", so the callers' default of 1 marks it. A tap posts SelectCarEvent
 * (a null object id for all cars) and closes the screen.
 */
public class AllCarActivity extends BaseActivity {

    private static final String SELECT_POSITION = "select_position";
    private int mSelectPosition;
    private List<SFObjectProfile> mCars;

    public static void open(Context context, int selectPosition) {
        Intent intent = new Intent(context, AllCarActivity.class);
        intent.putExtra(SELECT_POSITION, selectPosition);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_car;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.select_the_vehicle))
                .setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {
        mSelectPosition = getIntent().getIntExtra(SELECT_POSITION, 1);
        // Cars are the objects whose id starts with "bp"; unnamed ones are left out.
        Collection<SFObjectProfile> objects = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        mCars = new ArrayList<>();
        for (SFObjectProfile profile : objects) {
            if (profile.getObjectId().startsWith("bp") && !TextUtils.isEmpty(profile.getObjectName())) {
                mCars.add(profile);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CarAdapter());
    }

    @Override
    protected void initData() {
    }

    private void onCarSelected(int selectPosition) {
        if (selectPosition == 1) {
            EventBus.getDefault().post(new SelectCarEvent(1, null, getString(R.string.all_cars)));
        } else {
            SFObjectProfile car = mCars.get(selectPosition - 2);
            EventBus.getDefault().post(new SelectCarEvent(selectPosition, car.getObjectId(), car.getObjectName()));
        }
        finish();
    }

    /**
     * Adapter position p shows select position p + 1.
     */
    private class CarAdapter extends RecyclerView.Adapter<CarViewHolder> {

        @NonNull
        @Override
        public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CarViewHolder(LayoutInflater.from(AllCarActivity.this).inflate(R.layout.item_check_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CarViewHolder holder, int position) {
            holder.tvName.setText(position == 0 ? getString(R.string.all_cars) : mCars.get(position - 1).getObjectName());
            holder.ivCheck.setVisibility(position + 1 == mSelectPosition ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> onCarSelected(holder.getAdapterPosition() + 1));
        }

        @Override
        public int getItemCount() {
            return mCars.size() + 1;
        }
    }

    static class CarViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        CarViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
