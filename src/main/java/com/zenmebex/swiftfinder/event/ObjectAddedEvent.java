package com.zenmebex.swiftfinder.event;

/**
 * Asks the add screens to send their add request again.
 */
public class ObjectAddedEvent {
}
