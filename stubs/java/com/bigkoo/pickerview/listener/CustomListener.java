/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which is not served from Maven
 * Central. Written for this project from its call sites.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called once with the view inflated from the layout given to setLayoutRes, so the caller can wire
 * its own buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
