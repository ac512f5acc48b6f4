package com.zenmebex.base_model.database;

/**
 * How the signed-in account relates to an object: it owns it, it is shared with it, or the object
 * is not shared at all.
 */
public enum ShareStatus {
    OWNER,
    SHAREE,
    UN_SHARE
}
