package com.zenmebex.swiftfinder.component.drive.event;

/**
 * The car picked in AllCarActivity: its position in that list, its object id (null for all cars)
 * and the name to show.
 */
public class SelectCarEvent {
    private int selectPosition;
    private String objectId;
    private String carName;

    public SelectCarEvent(int selectPosition, String objectId, String carName) {
        this.selectPosition = selectPosition;
        this.objectId = objectId;
        this.carName = carName;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getCarName() {
        return carName;
    }
}
