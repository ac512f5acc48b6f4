/*
 * Renders a person's safety card and forwards taps on it to an OnItemClick listener. The card has
 * a row of status icons (green zone, peaceful greeting, safety level, nearby events), the local
 * time, battery, last update and an optional epidemic-statistics panel. The constructors inflate
 * and bind the layout. Callers then pass a PeopleModel to showDetail, showNoLocationPermission and
 * showNcov. Several of these repeat one access rule. An active SOS (status 1) reveals data.
 * Otherwise a non-empty relieved-area list needs the view-current-location permission, and a null
 * or empty list needs the safety-zone-outside permission.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.model.NcovDetailModel;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.DistanceUtil;

public class PeopleView extends FrameLayout {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_confirm_count)
    TextView tvConfirmCount;
    @BindView(R.id.tv_confirm_death)
    TextView tvConfirmDeath;


    @BindView(R.id.tv_deaths_percent)
    TextView tvDeathsPercent;
    @BindView(R.id.tv_green_zone)
    TextView tvGreenZone;
    @BindView(R.id.tv_safety_level)
    TextView tvSafetyLevel;

    @BindView(R.id.tv_em_nearby)
    TextView tvEmNearby;
    @BindView(R.id.tv_peaceful_greeting)
    TextView tvPeacefulGreeting;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_confirm_add)
    TextView tvConfirmAdd;
    @BindView(R.id.tv_confirm_death_add)
    TextView tvConfirmDeathAdd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_data_time)
    TextView tvDataTime;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    /**
     * Shown in place of llDetail when showNoLocationPermission finds that the access rule denies
     * location; that method toggles the two as a pair.
     */
    @BindView(R.id.tv_no_permission)
    TextView tvNoPermisiion;
    /**
     * Bound to R.id.fl, not to R.id.ll_ncov. The ll_ncov view is the tap target for openNcov,
     * while this container is what initView hides.
     */
    @BindView(R.id.fl)
    FrameLayout llNcov;//新冠疫情ll


    public PeopleView(@NonNull Context context) {
        this(context, null);
    }

    public PeopleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so every construction path inflates and
     * binds the layout once.
     */
    public PeopleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Callback for the card's tappable areas; each click handler below forwards to one of these
     * methods on mListener.
     */
    public interface OnItemClick {

        public void onGreenZoneClick();

        public void onSafetyLevelClick();

        public void onEmEventClick();

        public void onPgClick();

        public void onNcovDetaliClick();

        public void onMoreClick();
    }

    /**
     * Null until setOnItemClickListener runs; openNcov and moreClick skip the call while it is
     * null.
     */
    public OnItemClick mListener;

    /**
     * This handler and safetyReport both go to showCommingSoonDialog instead of the listener.
     */
    @OnClick(R.id.fl_find_people)
    public void findPeople() {
        showCommingSoonDialog();
    }

    @OnClick(R.id.fl_safety_report)
    public void safetyReport() {
        showCommingSoonDialog();
    }


    @OnClick(R.id.tv_green_zone)
    public void greenzoneClick() {
        mListener.onGreenZoneClick();
    }

    @OnClick(R.id.tv_safety_level)
    public void safetyLevelClick() {
        mListener.onSafetyLevelClick();
    }

    @OnClick(R.id.tv_em_nearby)
    public void emClick() {
        mListener.onEmEventClick();
    }

    @OnClick(R.id.tv_peaceful_greeting)
    public void onPgClick() {
        mListener.onPgClick();
    }

    @OnClick(R.id.ll_ncov)
    public void openNcov() {
        if (mListener != null) {
            mListener.onNcovDetaliClick();
        }
    }

    @OnClick(R.id.iv_more)
    public void moreClick() {
        if (mListener != null) {
            mListener.onMoreClick();
        }
    }

    /**
     * Builds a CustomDialog from the dialog_comming_soon layout and makes its tv_ok view dismiss
     * that dialog.
     */
    private void showCommingSoonDialog() {
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext())
                .setLayout(R.layout.dialog_comming_soon)
                .create();
        dialog.setClickListener(R.id.tv_ok, view -> dialog.dismiss());

    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout is added as a child of this FrameLayout and rootView
        // is this view itself, so ButterKnife finds every bound id beneath it.
        View rootView = inflater.inflate(R.layout.layout_people_view, this, true);
        ButterKnife.bind(this, rootView);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getContext());
        // The value falls back to -1 when the preference is absent, so the epidemic container
        // stays visible only when login_origin was stored as exactly 1.
        int loginType = preferenceHelper.getInt("login_origin", -1);
        if (loginType != 1) {
            //非该登录来源时隐藏新冠疫情
            llNcov.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the icon row, time and battery in a fixed order. It leaves the epidemic panel and
     * the detail/no-permission toggle alone, which need showNcov and showNoLocationPermission.
     * neighbour may be null because showNhStatus substitutes a default model.
     */
    public void showDetail(PeopleModel people, NeighbourhoodModel neighbour) {
        showGreenZoneStatus(people);
        showPeacefulGreenStatus(people);
        showNhStatus(people, neighbour);
        showHazardousEvent(people);
        showTime(people);
        showBattery(people);
    }

    /**
     * Returns true for an active SOS and also whenever the access rule grants location. For
     * example, sos_status 0, relieved-area list [7] and view-current-location true gives true;
     * sos_status 0, an empty list and safety-zone-outside false gives false. showNcov uses the
     * result to decide whether to append the area name.
     */
    public boolean inSos(PeopleModel people) {
        PeoplePermissionModel.PermissionModel permissionModel = PeoplePermissionModel.getPermission(people.getPermission());
        if (people.getSos() != null && people.getSos().getSos_status() == 1) {
            return true;
        }
        if (people.getInRelievedAreaIdList() != null && people.getInRelievedAreaIdList().size() > 0) {
            return permissionModel.isViewCurrentLocation();
        } else {
            return permissionModel.isSafetyZoneOutsideCurrentLocation();
        }
    }

    /**
     * 判断位置权限，没有权限时隐藏详情并显示无权限提示
     *
     * @param people
     */
    public void showNoLocationPermission(PeopleModel people) {

        PeoplePermissionModel.PermissionModel permissionModel = PeoplePermissionModel.getPermission(people.getPermission());
        // Same three-way rule as inSos; each branch sets llDetail and tvNoPermisiion to opposite
        // visibilities so exactly one of them shows.
        if (people.getSos() != null && people.getSos().getSos_status() == 1) {
            llDetail.setVisibility(VISIBLE);
            tvNoPermisiion.setVisibility(GONE);
        } else if (people.getInRelievedAreaIdList() != null && people.getInRelievedAreaIdList().size() > 0) {
            if (permissionModel.isViewCurrentLocation()) {
                llDetail.setVisibility(VISIBLE);
                tvNoPermisiion.setVisibility(GONE);
            } else {
                llDetail.setVisibility(GONE);
                tvNoPermisiion.setVisibility(VISIBLE);
            }
        } else if (permissionModel.isSafetyZoneOutsideCurrentLocation()) {
            llDetail.setVisibility(VISIBLE);
            tvNoPermisiion.setVisibility(GONE);
        } else {
            llDetail.setVisibility(GONE);
            tvNoPermisiion.setVisibility(VISIBLE);
        }
    }


    /**
     * Only type 0 with a non-null ncovInfo fills the counts. Any other type, or a null ncovInfo,
     * resets the title and stamps the current time, leaving the earlier counts and +diff views as
     * they were.
     */
    public void showNcov(PeopleModel people, int type, NcovDetailModel ncovInfo) {
        tvTitle.setText("新冠疫情");
        if (type == 0) {
            if (ncovInfo != null) {
                // The area name is appended only when inSos returns true; otherwise the plain
                // title stays.
                if (inSos(people)) {
                    tvTitle.setText("新冠疫情 · " + ncovInfo.getLocal_name());
                } else {
                    tvTitle.setText("新冠疫情");
                }
                tvDataTime.setText("截止" + DateFormatter.formatDate(ncovInfo.getStatistic_date()) + "时");
                tvConfirmCount.setText(String.valueOf(ncovInfo.getDiagnosis()));
                tvConfirmAdd.setVisibility(VISIBLE);
                tvConfirmAdd.setText("+" + ncovInfo.getDiff_diagnosis());
                tvConfirmDeath.setText(String.valueOf(ncovInfo.getDeath()));
                tvConfirmDeathAdd.setVisibility(VISIBLE);
                tvConfirmDeathAdd.setText("+" + ncovInfo.getDiff_death());
                // getDeathPercent receives the death count first and the diagnosis count second.
                tvDeathsPercent.setText(DistanceUtil.getDeathPercent(ncovInfo.getDeath(), ncovInfo.getDiagnosis()));
            } else {
                tvDataTime.setText("截止" + DateFormatter.formatDate(System.currentTimeMillis()) + "时");
            }

        } else {
            tvDataTime.setText("截止" + DateFormatter.formatDate(System.currentTimeMillis()) + "时");
        }
    }

    /**
     * Does nothing when the phone JSON is null or empty, so the previous battery and update texts
     * stay. Without a location, the update time passes the current moment to getTimeAgo.
     */
    private void showBattery(PeopleModel people) {
        if (!TextUtils.isEmpty(people.getPhone())) {
            PhoneModel phoneModel = JsonUtil.fromJson(people.getPhone(), PhoneModel.class);
            //电池状态设置
            tvBattery.setText(phoneModel.getBatteryLevel() + "%");
            tvUpdateTime.setText(CommonUtils.getTimeAgo(getContext(), people.getLocation() == null ? System.currentTimeMillis() : people.getLocation().getTimestamp()));
        }
    }

    /**
     * Shows the current time of day when people or its location is null, and the location
     * timestamp when the phone JSON parses to null. With a parsed phone model it ignores the
     * location timestamp and shows the current time in the phone's timezone, followed by the
     * place_marker_time_ta string.
     */
    private void showTime(PeopleModel people) {
        if (people == null) {
            tvTime.setText(DateFormatter.formatTimeOfDay(System.currentTimeMillis()));
            return;
        }
        if (people.getLocation() == null) {
            tvTime.setText(DateFormatter.formatTimeOfDay(System.currentTimeMillis()));
            return;
        }

        long locationTime = people.getLocation().getTimestamp();
        PhoneModel phoneModel = JsonUtil.fromJson(people.getPhone(), PhoneModel.class);

        if (phoneModel == null) {
            tvTime.setText(DateFormatter.formatTimeOfDay(locationTime));
            return;
        }
        String timezone = String.valueOf(phoneModel.getTimezone());
        String time = DateFormatter.formatTimeInZone(timezone, System.currentTimeMillis());
        tvTime.setText(time + getContext().getResources().getString(R.string.place_marker_time_ta));
    }

    /**
     * Picks one of three top icons. The in-zone icon is used when the person has relieved areas
     * and the in-area list is non-empty. The out-of-zone icon is used when they have areas but the
     * list is null or empty, and the neutral icon when they have none.
     */
    private void showGreenZoneStatus(PeopleModel people) {
        if (people == null) {
            return;
        }
        int location = 0;
        if (people.getHasRelievedArea()) {
            if (people.getInRelievedAreaIdList() != null && people.getInRelievedAreaIdList().size() > 0) {
                location = R.drawable.ic_green_zone_s_in;
            } else {
                location = R.drawable.ic_green_zone_s_out;
            }
        } else {
            location = R.drawable.ic_green_zone_s;
        }
        tvGreenZone.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), location), null, null);
    }

    /**
     * Returns early when there is no greeting, keeping the previous icon and clickability.
     */
    private void showPeacefulGreenStatus(PeopleModel people) {
        PeacefulGreetingModel pg = people.getPeacefulGreeting();

        if (pg == null) {
            return;
        }
        int location = 0;
        // An active SOS swaps in the SOS icon and marks the view not clickable. Otherwise
        // replyStatus 1, 2 and 3 select the wait, replied and timeout icons, and any other value,
        // such as 0, selects the initial icon.
        if (people.getSos() != null && people.getSos().getSos_status() == 1) {
            location = R.drawable.ic_bg_sos;
            tvPeacefulGreeting.setClickable(false);
        } else {
            tvPeacefulGreeting.setClickable(true);
            if (pg.getReplyStatus() == 1) {
                location = R.drawable.ic_pg_s_wait;
            } else if (pg.getReplyStatus() == 2) {
                location = R.drawable.ic_pg_s_replied;
            } else if (pg.getReplyStatus() == 3) {
                location = R.drawable.ic_pg_s_timeout;
            } else {
                location = R.drawable.ic_pg_init_s;
            }
        }

        tvPeacefulGreeting.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), location), null, null);
    }

    /**
     * Starts from the no-permission icon and swaps in the safety-level icon only where the access
     * rule allows. A null neighbour is replaced by a freshly constructed NeighbourhoodModel, so
     * its default level picks the icon.
     */
    private void showNhStatus(PeopleModel people, NeighbourhoodModel nh) {
        if (people == null) {
            return;
        }
        if (nh == null) {
            nh = new NeighbourhoodModel();
        }
        PeoplePermissionModel.PermissionModel permission = PeoplePermissionModel.getPermission(people.getPermission());
        int location = R.drawable.ic_no_location_permission;
        if (people.getSos() != null && people.getSos().getSos_status() == 1) {
            location = getDrawable(nh.getSafetyLevel());
        } else if (people.getInRelievedAreaIdList() != null && people.getInRelievedAreaIdList().size() > 0) {
            //在避险区内，有查看当前位置权限时显示安全等级
            if (permission.isViewCurrentLocation()) {
                location = getDrawable(nh.getSafetyLevel());
            }
        } else if (permission.isSafetyZoneOutsideCurrentLocation()) {
            location = getDrawable(nh.getSafetyLevel());
        }
        tvSafetyLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), location), null, null);
    }

    /**
     * Defaults to the generic nearby icon. Where access is granted, a non-null result from
     * findNearbyShooting for the person's location switches to the shooting icon. Where access is
     * denied, the no-permission icon is used.
     */
    private void showHazardousEvent(PeopleModel people) {
        if (people == null) {
            return;
        }
        PeoplePermissionModel.PermissionModel permission = PeoplePermissionModel.getPermission(people.getPermission());
        int location = R.drawable.ic_nearby_em;
        if (people.getSos() != null && people.getSos().getSos_status() == 1) {
            if (CommonUtils.findNearbyShooting(getContext(), people.getLocation()) != null) {
                location = R.drawable.ic_em_nearby_shoot_s;
            }
        } else if (people.getInRelievedAreaIdList() != null && people.getInRelievedAreaIdList().size() > 0) {
            if (permission.isViewCurrentLocation()) {
                if (CommonUtils.findNearbyShooting(getContext(), people.getLocation()) != null) {
                    location = R.drawable.ic_em_nearby_shoot_s;
                }
            } else {
                location = R.drawable.ic_no_location_permission;
            }
        } else if (permission.isSafetyZoneOutsideCurrentLocation()) {
            if (CommonUtils.findNearbyShooting(getContext(), people.getLocation()) != null) {
                location = R.drawable.ic_em_nearby_shoot_s;
            }
        } else {
            location = R.drawable.ic_no_location_permission;
        }
        tvEmNearby.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), location), null, null);
    }


    public void setOnItemClickListener(OnItemClick item) {
        this.mListener = item;
    }

    /**
     * Maps safety levels 0 to 5 onto icons a to f; any other level, such as -1 or 6, gives the
     * init icon.
     */
    private int getDrawable(int level) {
        switch (level) {
            case 0:
                return R.drawable.ic_safety_level_a;
            case 1:
                return R.drawable.ic_safety_level_b;
            case 2:
                return R.drawable.ic_safety_level_c;
            case 3:
                return R.drawable.ic_safety_level_d;
            case 4:
                return R.drawable.ic_safety_level_e;
            case 5:
                return R.drawable.ic_safety_level_f;
            default:
                return R.drawable.ic_safety_level_init;
        }
    }

}
