/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): SupportMapFragment, a support
 * Fragment whose view is a MapView built from the MapboxMapOptions kept in its arguments. Callbacks
 * given to getMapAsync before the map is ready wait for it.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment implements OnMapReadyCallback {
    private static final String FRAG_ARG_MAPBOXMAPOPTIONS = "MapboxMapOptions";
    private final List<OnMapReadyCallback> mapReadyCallbackList = new ArrayList<>();
    private MapView map;
    private MapboxMap mapboxMap;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance(@Nullable MapboxMapOptions mapboxMapOptions) {
        SupportMapFragment mapFragment = new SupportMapFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAG_ARG_MAPBOXMAPOPTIONS, mapboxMapOptions);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = inflater.getContext();
        MapboxMapOptions options = getArguments() != null
                ? (MapboxMapOptions) getArguments().getParcelable(FRAG_ARG_MAPBOXMAPOPTIONS) : null;
        map = new MapView(context, options);
        return map;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        for (OnMapReadyCallback onMapReadyCallback : mapReadyCallbackList) {
            onMapReadyCallback.onMapReady(mapboxMap);
        }
        mapReadyCallbackList.clear();
    }

    public void getMapAsync(@NonNull final OnMapReadyCallback onMapReadyCallback) {
        if (mapboxMap == null) {
            mapReadyCallbackList.add(onMapReadyCallback);
        } else {
            onMapReadyCallback.onMapReady(mapboxMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map != null) {
            map.onDestroy();
        }
        map = null;
        mapboxMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapReadyCallbackList.clear();
    }
}
