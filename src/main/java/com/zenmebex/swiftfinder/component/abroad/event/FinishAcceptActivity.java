package com.zenmebex.swiftfinder.component.abroad.event;

/**
 * Posted when the accept-invite flow is done and its screens close.
 */
public class FinishAcceptActivity {
}
