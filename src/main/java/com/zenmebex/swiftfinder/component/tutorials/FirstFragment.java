package com.zenmebex.swiftfinder.component.tutorials;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;

/**
 * First tutorial page: caring for family and friends abroad and the safety of where they are.
 */
public class FirstFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(R.drawable.ic_safety_level_a);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.tutorial_first_title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.tutorial_first_desc);
        return view;
    }
}
