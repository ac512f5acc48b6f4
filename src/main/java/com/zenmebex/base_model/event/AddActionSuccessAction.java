package com.zenmebex.base_model.event;

/**
 * Posted after objects were added to or changed in the local store.
 */
public class AddActionSuccessAction {
}
