/*
 * Shows the user's own card in the safety list: a safety-level icon, a nearby-hazard icon, an SOS
 * banner and an epidemic statistics panel. Construction inflates the layout and binds the
 * annotated views before anything else touches them, and callers then push data through
 * showDetail, showNcov, showSos or showNoPermissionUi. Taps on the level icon, hazard icon, panel
 * and cancel-SOS button are forwarded to the single OnItemClick listener, and are dropped while
 * none is set.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.base_model.model.NcovDetailModel;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.DistanceUtil;

public class MeView extends FrameLayout {

    @BindView(R.id.tv_confirm_count)
    TextView tvConfirmCount;
    @BindView(R.id.tv_confirm_death)
    TextView tvConfirmDeath;
    @BindView(R.id.tv_deaths_percent)
    TextView tvDeathsPercent;
    @BindView(R.id.tv_safety_level)
    TextView tvSafetyLevel;
    @BindView(R.id.tv_nearby)
    TextView tvNearby;
    @BindView(R.id.tv_confirm_add)
    TextView tvConfirmAdd;
    @BindView(R.id.tv_confirm_death_add)
    TextView tvConfirmDeathAdd;
    @BindView(R.id.tv_data_time)
    TextView tvDataTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_sos)
    RelativeLayout rlSos;
    @BindView(R.id.tv_cancel_sos)
    TextView tvCancelSos;
    @BindView(R.id.ll_ncov)
    LinearLayout llNcov;
    @BindView(R.id.view)
    View viewLine;

    public MeView(@NonNull Context context) {
        this(context, null);
    }

    public MeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the view is inflated and bound exactly once per
     * instance.
     */
    public MeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }


    @OnClick(R.id.tv_safety_level)
    public void safetyClick() {
        if (null != mListener) {
            mListener.onSafetyLevelClick();
        }
    }

    @OnClick(R.id.tv_nearby)
    public void nearbyClick() {
        if (null != mListener) {
            mListener.onEmEventClick();
        }
    }

    @OnClick(R.id.ll_ncov)
    public void openNcov() {
        if (null != mListener) {
            mListener.onNcovClick();
        }
    }

    /**
     * Set through setOnItemClickListener; while null, every click handler does nothing.
     */
    public OnItemClick mListener;

    /**
     * Callback for the four tappable areas; onSosClick is fired by the cancel-SOS button, not by
     * raising an SOS.
     */
    public interface OnItemClick {

        void onSafetyLevelClick();

        void onEmEventClick();

        void onSosClick();

        void onNcovClick();

    }


    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the binding searches the
        // children just added.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_me, this, true);
        // Binding has to come before the visibility check below, which reads llNcov and viewLine.
        ButterKnife.bind(this, rootView);
        // The ncov section is only shown for login origin 1
        if (PreferenceHelper.getInstance(getContext()).getInt("login_origin", -1) != 1) {
            llNcov.setVisibility(GONE);
            viewLine.setVisibility(GONE);
        }
    }

    /**
     * Refreshes both icons; a null model resets the level icon, and location is passed unchanged
     * to the shooting lookup.
     */
    public void showDetail(Location location, NeighbourhoodModel neighbourhoodModel) {
        showNhStatus(neighbourhoodModel);
        showHazardousEvent(location);

    }

    /**
     * A code of 0 with a model fills every field, e.g. 10 deaths of 200 diagnoses puts
     * DistanceUtil.formatPercent(10, 200) in the percentage. Otherwise only the title and time
     * change, the time showing now, and the counts keep whatever they held before.
     */
    public void showNcov(int code, NcovDetailModel model) {
        if(code == 0 && model != null){
            tvTitle.setText("新冠疫情 · " + model.getLocal_name());
            tvDataTime.setText("截止" + DateFormatter.format(model.getStatistic_date()) + "时");
            tvConfirmCount.setText(String.valueOf(model.getDiagnosis()));
            tvConfirmAdd.setVisibility(VISIBLE);
            tvConfirmAdd.setText("+" + model.getDiff_diagnosis());
            tvConfirmDeath.setText(String.valueOf(model.getDeath()));
            tvConfirmDeathAdd.setVisibility(VISIBLE);
            tvConfirmDeathAdd.setText("+" + model.getDiff_death());
            tvDeathsPercent.setText(DistanceUtil.formatPercent(model.getDeath(), model.getDiagnosis()));
        }
        else{
            tvTitle.setText("新冠疫情");
            tvDataTime.setText("截止" + DateFormatter.format(System.currentTimeMillis()) + "时");
        }
    }

    /**
     * Levels 0 to 5 pick drawables a to f, so level 3 shows the d icon; a null model or any other
     * level falls back to the init icon.
     */
    private void showNhStatus(NeighbourhoodModel neighbourhoodModel) {
        int resId;
        if (neighbourhoodModel == null) {
            resId = R.drawable.me_safety_level_init;
            // The icon goes in the top compound-drawable slot, above the text.
            tvSafetyLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), resId), null, null);
            return;
        }
        switch (neighbourhoodModel.getSafetyLevel()) {
            case 0:
                resId = R.drawable.me_safety_level_a;
                break;
            case 1:
                resId = R.drawable.me_safety_level_b;
                break;
            case 2:
                resId = R.drawable.me_safety_level_c;
                break;
            case 3:
                resId = R.drawable.me_safety_level_d;
                break;
            case 4:
                resId = R.drawable.me_safety_level_e;
                break;
            case 5:
                resId = R.drawable.me_safety_level_f;
                break;
            default:
                resId = R.drawable.me_safety_level_init;
                break;
        }
        tvSafetyLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), resId), null, null);
    }

    /**
     * Shows the general event icon unless CommonUtils.findNearbyShooting returns something for
     * this location, in which case the shooting icon replaces it.
     */
    private void showHazardousEvent(Location location) {
        int resId = R.drawable.me_em_event;

        if (CommonUtils.findNearbyShooting(getContext(), location) != null) {
            resId = R.drawable.me_shoot_event;
        }
        tvNearby.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), resId), null, null);
    }

    /**
     * Both icons get the same no-permission drawable; a later showDetail call replaces them.
     */
    public void showNoPermissionUi() {
        int resId = R.drawable.me_no_location_permission;
        tvSafetyLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), resId), null, null);
        tvNearby.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), resId), null, null);
    }

    /**
     * The SOS banner shows only when the status is 1; a null model or any other status hides it.
     */
    public void showSos(SosModel sos) {
        if (sos != null) {
            if (sos.getSos_status() == 1) {
                rlSos.setVisibility(VISIBLE);
            } else {
                rlSos.setVisibility(GONE);
            }
        } else {
            rlSos.setVisibility(GONE);
        }
    }

    @OnClick(R.id.tv_cancel_sos)
    public void cancelSos() {
        if (mListener != null) {
            mListener.onSosClick();
        }
    }

    /**
     * Replaces any previous listener; passing null turns the click handlers into no-ops.
     */
    public void setOnItemClickListener(OnItemClick listener) {
        mListener = listener;
    }
}
