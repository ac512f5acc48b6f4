package com.zenmebex.base_model.event;

/**
 * Carries a driving distance worked out for the drive being edited.
 */
public class SetMilesForDetailEvent {

    private int distance;

    public SetMilesForDetailEvent(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
