/*
 * Shows a device chooser. Tapping either row posts a ChoiceEvent on the default EventBus carrying
 * that row's label text, then closes the hosting activity. Views and click handlers are bound
 * through ButterKnife in onCreateView and released in onDestroyView, so the handlers work only
 * between those two calls.
 */
package com.zenmebex.swiftfinder.component.helpcenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class ChoiceDeviceFragment extends BaseFragment {

    /**
     * Handle returned by ButterKnife.bind. onDestroyView calls unbind on it to clear the bound
     * fields and click listeners.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_smart_tag)
    LinearLayout llSmartTag;
    @BindView(R.id.ll_car_charger)
    LinearLayout llCarCharger;
    @BindView(R.id.tv_smart_tag)
    TextView tvSmartTag;
    @BindView(R.id.tv_smart_car_charger)
    TextView tvSmartCarCharger;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_device, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.ll_smart_tag)
    public void onSmartTagClick() {
        // ContactActivity.onEvent treats choice type 0 as a device choice. The text shown in the
        // row becomes the chosen value.
        ChoiceEvent event = new ChoiceEvent(0, tvSmartTag.getText().toString());
        EventBus.getDefault().post(event);
        // The event is posted first, so subscribers get it before the activity starts finishing.
        getActivity().finish();
    }

    @OnClick(R.id.ll_car_charger)
    public void onCarChargerClick() {
        // This row also posts type 0, so its label goes to the same device slot as the smart-tag
        // row.
        ChoiceEvent event = new ChoiceEvent(0, tvSmartCarCharger.getText().toString());
        EventBus.getDefault().post(event);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the views are released last. A second unbind on the same handle
        // throws.
        unbinder.unbind();
    }
}
