package com.zenmebex.base_model.event;

/**
 * Posted after an object was deleted from the local store.
 */
public class DelActionSuccessAction {
}
