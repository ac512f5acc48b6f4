package com.zenmebex.swiftfinder.event;

/**
 * Posted when the SOS result dialog closes; the SOS screens close with it.
 */
public class DismissEvent {
}
