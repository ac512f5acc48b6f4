package com.zenmebex.swiftfinder.event;

/**
 * Asks the tag screen to refresh its lost status.
 */
public class UpdateLostStatusEvent {
}
