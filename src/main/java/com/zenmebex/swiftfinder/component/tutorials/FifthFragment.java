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
 * Last tutorial page outside the VIP edition: smart devices for keys, bags and the car. The
 * activity's own Get Start button ends the tutorial here.
 */
public class FifthFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(R.drawable.icon_scan_smart_tag);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.tutorial_fifth_title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.tutorial_fifth_desc);
        return view;
    }
}
