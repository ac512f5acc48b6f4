/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which is not served from Maven
 * Central. Written for this project from its call sites.
 */
package com.github.mikephil.charting.components;

/**
 * A value axis. In a horizontal bar chart the left one runs along the top, the right one along
 * the bottom.
 */
public class YAxis extends AxisBase {
}
