/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which is not served from Maven
 * Central. Written for this project from its call sites.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description label. This stand-in draws none; the project's only chart turns it off.
 */
public class Description extends ComponentBase {
}
