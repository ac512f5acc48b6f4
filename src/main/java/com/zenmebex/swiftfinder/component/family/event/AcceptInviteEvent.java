package com.zenmebex.swiftfinder.component.family.event;

/**
 * Posted after an invite was accepted.
 */
public class AcceptInviteEvent {
}
