package com.zenmebex.base_model.event;

/**
 * Posted after a login response was applied.
 */
public class LoginSuccessByDevicesEvent {
}
