package com.zenmebex.swiftfinder.component.family.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmebex.base_model.model.PlacesModel;

/**
 * A row of the places list: type 0 is the add header, 1 a place of the user, 2 a suggested
 * place.
 */
public class PlaceMultiItemModel implements MultiItemEntity {

    private int itemType;
    private PlacesModel placesModel;
    private DefaultPlacesModel defaultPlacesModel;

    public PlaceMultiItemModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PlacesModel getPlacesModel() {
        return placesModel;
    }

    public void setPlacesModel(PlacesModel placesModel) {
        this.placesModel = placesModel;
    }

    public DefaultPlacesModel getDefaultPlacesModel() {
        return defaultPlacesModel;
    }

    public void setDefaultPlacesModel(DefaultPlacesModel defaultPlacesModel) {
        this.defaultPlacesModel = defaultPlacesModel;
    }
}
