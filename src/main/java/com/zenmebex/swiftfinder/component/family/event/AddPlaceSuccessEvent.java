package com.zenmebex.swiftfinder.component.family.event;

/**
 * Posted after a place was added, changed or deleted.
 */
public class AddPlaceSuccessEvent {
}
