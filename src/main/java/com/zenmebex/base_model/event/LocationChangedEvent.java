package com.zenmebex.base_model.event;

/**
 * Posted when people locations changed through the live connection.
 */
public class LocationChangedEvent {
}
