/*
 * Shows one tutorial page whose layout is inflated here and bound through ButterKnife. A tap on
 * the down view is passed to the hosting tutorial activity's get-started handling. The Unbinder
 * kept from onCreateView is released in onDestroyView.
 */
package com.zenmebex.swiftfinder.component.tutorials;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;

import java.util.Objects;

public class SixFragment extends BaseFragment {

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_six, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the click listener set by the generated binding; a second call on the same
        // Unbinder would throw.
        unbinder.unbind();
    }

    /**
     * Assumes the host is a TutorialActivity; requireNonNull throws if the fragment is detached
     * when the click arrives.
     */
    @OnClick(R.id.tv_down)
    public void onViewClicked() {
        ((TutorialActivity) Objects.requireNonNull(getActivity())).onGetStartClick();
    }
}
