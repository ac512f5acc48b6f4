/*
 * Shows three entries that all lead to the same coming-soon dialog. onCreateView inflates the
 * layout and binds the three rows and their shared click handler through ButterKnife. It keeps the
 * Unbinder, which onDestroyView then uses to release the rows.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;

public class SafetyServiceFragment extends BaseFragment {
    @BindView(R.id.rl1)
    LinearLayout rl1;
    @BindView(R.id.rl2)
    LinearLayout rl2;
    @BindView(R.id.rl3)
    LinearLayout rl3;
    Unbinder unbinder;

    public static SafetyServiceFragment newInstance() {
        SafetyServiceFragment fragment = new SafetyServiceFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safety_service, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.rl1, R.id.rl2, R.id.rl3})
    public void commingSoon() {
        // Every tap builds a new dialog. Its OK button dismisses that same instance through the
        // captured local variable.
        CustomDialog customDialog = new CustomDialog.DialogBuilder(getContext()).setLayout(R.layout.dialog_comming_soon).create();
        customDialog.setClickListener(R.id.tv_ok, view -> customDialog.dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView, so this call relies on the view having been
        // created; it clears the three row fields and their listeners.
        unbinder.unbind();
    }
}
