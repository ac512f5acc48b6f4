package com.zenmebex.swiftfinder.event;

/**
 * Posted after the parking picture was deleted in the preview.
 */
public class ParkingImageDeletedEvent {
}
