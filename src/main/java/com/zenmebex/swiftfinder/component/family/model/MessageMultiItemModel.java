package com.zenmebex.swiftfinder.component.family.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmebex.base_model.model.MsgModel;

/**
 * A row of the message list: type 0 is a day header carrying the day text, 1 a message.
 */
public class MessageMultiItemModel implements MultiItemEntity {

    public static final int ITEM_DAY = 0;

    public static final int ITEM_MESSAGE = 1;

    private int itemType;
    private String day;
    private MsgModel placesModel;

    public MessageMultiItemModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public MsgModel getPlacesModel() {
        return placesModel;
    }

    public void setPlacesModel(MsgModel placesModel) {
        this.placesModel = placesModel;
    }
}
