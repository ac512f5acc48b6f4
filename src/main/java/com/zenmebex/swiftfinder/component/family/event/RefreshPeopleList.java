package com.zenmebex.swiftfinder.component.family.event;

/**
 * Posted when the people list must be loaded again.
 */
public class RefreshPeopleList {
}
