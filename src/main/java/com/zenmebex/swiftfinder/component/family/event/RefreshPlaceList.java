package com.zenmebex.swiftfinder.component.family.event;

/**
 * Posted when the place list must be loaded again.
 */
public class RefreshPlaceList {
}
