package com.zenmebex.base_model.event;

/**
 * Posted after a queried object's sharing and location were applied.
 */
public class QueryObjectEvent {
}
