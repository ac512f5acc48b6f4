/*
 * Lets the user pick from a three-column grid of partner types taken from the app config. onCreate
 * creates the list empty and shares it with the adapter. Each onResume refills that same list in
 * place and redraws it. Choosing a partner, tapping "more" or tapping the partner image logs an
 * event and finishes; "not now" opens the main screen first. A checkbox saves the
 * "do_not_show_again" preference on each change, and the base context is passed through the
 * language utility.
 */
package com.zenmebex.swiftfinder.component.partner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.config.PartnerTypeModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.language.AppLanguageUtils;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.adapter.PartnerTypeAdapter;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartnerActivity extends AppCompatActivity {
    private static final String TAG = "PartnerActivity";

    @BindView(R.id.tv_add_product)
    TextView tvAddProduct;
    @BindView(R.id.iv_partner_img)
    ImageView ivPartner;
    @BindView(R.id.tv_add_partner_product)
    TextView tvAddPartnerProduct;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.cb_do_not_show)
    CheckBox cb;
    @BindView(R.id.tv_not_now)
    TextView tvNotNow;
    private PartnerTypeAdapter mAdapter;
    private List<PartnerTypeModel> mPartnerTypeList;

    /**
     * The cast to Serializable throws unless the list's runtime class is serializable, as
     * ArrayList is.
     */
    public static void open(Context context, List<PartnerTypeModel> partnerList) {
        Intent intent = new Intent(context, PartnerActivity.class);
        intent.putExtra("partnerList", (Serializable) partnerList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        ButterKnife.bind(this);
        // The list must exist before the adapter is built and before onResume fills it; assigning
        // a new list later would leave the adapter showing the old one.
        mPartnerTypeList = new ArrayList<>();
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PartnerTypeAdapter(PartnerActivity.this, mPartnerTypeList);
        // position indexes mPartnerTypeList, the same object the adapter shows, so it names the
        // tapped cell.
        mAdapter.setOnItemListener(position -> {
            EventTracker.trackEvent("click_status", TAG,
                    "choosePartner", mPartnerTypeList.get(position)
                            .getName());
            finish();
        });
        recyclerview.setAdapter(mAdapter);
        // The preference is written on every toggle, so unchecking stores false again.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceHelper
                .getInstance(PartnerActivity.this)
                .putBoolean("do_not_show_again", isChecked));
    }

    @OnClick({R.id.tv_more, R.id.tv_not_now, R.id.iv_partner_img})
    public void onClick(View view) {
        // Every branch logs its click and finishes; only "not now" opens another screen before
        // finishing.
        switch (view.getId()) {
            case R.id.tv_more:
                EventTracker.trackEvent("click_status", TAG, "more");
                finish();
                break;
            case R.id.tv_not_now:
                EventTracker.trackEvent("click_status", TAG, "notNow");
                MainActivity.open(PartnerActivity.this);
                finish();
                break;
            case R.id.iv_partner_img:
                EventTracker.trackEvent("click_status", TAG, "search");
                finish();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through AppLanguageUtils with the "app_language" key before
        // the activity uses it.
        super.attachBaseContext(
                AppLanguageUtils.attachBaseContext(newBase, "app_language"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clear followed by addAll keeps the list object the adapter holds; notifyDataSetChanged
        // then redraws every cell from the new contents.
        mPartnerTypeList.clear();
        mPartnerTypeList.addAll(AppConfigManager.getInstance().getPartnerList());
        mAdapter.notifyDataSetChanged();
    }
}
