package com.zenmebex.swiftfinder.component.vip;

/**
 * Posted when the VIP edition became active; the onboarding screens close.
 */
public class ActiveVipEvent {
}
