package com.zenmebex.swiftfinder.component.drive.event;

import com.mapbox.geojson.Point;

/**
 * A place picked in the place search; mPoint is its position, null when the search gave none.
 */
public class PoiResultEvent {
    private Point mPoint;

    public PoiResultEvent(Point point) {
        mPoint = point;
    }

    public Point getmPoint() {
        return mPoint;
    }
}
