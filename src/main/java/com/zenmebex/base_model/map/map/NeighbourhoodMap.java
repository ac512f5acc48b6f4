/*
 * Abstract base for a map centred on a LocalLatLng, showing three lists: own places, people and
 * safety places. The constructor stores them and calls initMap. Subclasses then move the camera
 * and apply a fast location update for one person. Map-ready and tap coordinates are reported
 * through NeighbourhoodMapListener.
 */
package com.zenmebex.base_model.map.map;

import android.support.v7.app.AppCompatActivity;

import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.LocalLatLng;

import java.util.List;

public abstract class NeighbourhoodMap implements BaseMap {

    public interface NeighbourhoodMapListener {
        void onMapReady();
        void onClick(double latitude, double longitude);
    }

    protected NeighbourhoodMapListener listener;

    public void setListener(NeighbourhoodMapListener listener) {
        this.listener = listener;
    }

    protected AppCompatActivity activity;

    protected LocalLatLng latLng;

    protected List<PlacesModel> selfPlaces;

    protected List<PeopleModel> peopleModels;

    protected List<PlacesModel> safetyPlaces;

    //构造方法
    public NeighbourhoodMap(AppCompatActivity activity,
                            LocalLatLng latLng,
                            int mapType,
                            List<PlacesModel> selfPlaces,
                            List<PeopleModel> peopleModels,
                            List<PlacesModel> safetyPlaces) {
        // The lists are kept as the caller's own references, so later changes the caller makes to
        // them are visible to subclasses.
        this.activity = activity;
        this.latLng = latLng;
        this.selfPlaces = selfPlaces;
        this.peopleModels = peopleModels;
        this.safetyPlaces = safetyPlaces;
        // initMap runs after every field above is set but before the subclass constructor body.
        initMap(mapType);
    }

    //根据mapType来加载不同地图
    protected abstract void initMap(int mapType);

    public abstract void fastUpdateLocation(PeopleModel model, SFLocationBean bean);

    public abstract void moveCamera();
}
