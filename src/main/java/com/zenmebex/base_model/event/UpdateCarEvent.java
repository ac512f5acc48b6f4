package com.zenmebex.base_model.event;

/**
 * Posted after a car object was created or changed.
 */
public class UpdateCarEvent {
}
