/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its type picks the
 * layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
