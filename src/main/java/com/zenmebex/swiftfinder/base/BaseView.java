package com.zenmebex.swiftfinder.base;

/**
 * Marks a screen that receives EventBus events; BaseActivity registers such screens for their
 * lifetime.
 */
public interface BaseView {
}
