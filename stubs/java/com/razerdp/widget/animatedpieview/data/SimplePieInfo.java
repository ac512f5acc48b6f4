/*
 * Stand-in for AnimatedPieView 1.2.x (com.razerdp.widget.animatedpieview), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo implements IPieInfo {

    private final double value;
    private final int color;

    public SimplePieInfo(double value, int color) {
        this.value = value;
        this.color = color;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public int getColor() {
        return color;
    }
}
