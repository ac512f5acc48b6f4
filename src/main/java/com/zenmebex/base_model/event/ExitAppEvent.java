package com.zenmebex.base_model.event;

/**
 * Posted when the user declines the privacy terms and the app should close.
 */
public class ExitAppEvent {
}
