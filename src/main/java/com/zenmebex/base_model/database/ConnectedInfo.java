package com.zenmebex.base_model.database;

/**
 * Who holds the object's Bluetooth connection: this phone, another phone of the same account, or
 * another account; each connected or disconnected.
 */
public enum ConnectedInfo {
    CONNECTED_BY_SELF,
    DISCONNECTED_BY_SELF,
    CONNECTED_BY_SELF_ANOTHER_PHONE,
    DISCONNECTED_BY_SELF_ANOTHER_PHONE,
    CONNECTED_BY_OTHER,
    DISCONNECTED_BY_OTHER
}
