/*
 * Stand-in for FlowLayoutManager (com.xiaofeng.flowlayoutmanager), which is not served from Maven
 * Central. Written for this project from its call sites.
 */
package com.xiaofeng.flowlayoutmanager;

/**
 * Where the items of a row sit.
 */
public enum Alignment {
    LEFT
}
