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
 * Second tutorial page: places and green zones, with a message on arrival and departure.
 */
public class SecondFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(R.drawable.ic_green_zone);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.tutorial_second_title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.tutorial_second_desc);
        return view;
    }
}
