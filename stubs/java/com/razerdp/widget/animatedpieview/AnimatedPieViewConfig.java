/*
 * Stand-in for AnimatedPieView 1.2.x (com.razerdp.widget.animatedpieview), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What an AnimatedPieView draws: the slices, where the first starts (degrees, clockwise from three
 * o'clock), the ring's thickness in pixels, and how long the sweep takes.
 */
public class AnimatedPieViewConfig {

    final List<IPieInfo> data = new ArrayList<>();
    float startAngle = -90f;
    int strokeWidth = 80;
    long duration = 3000;
    boolean drawText;

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public AnimatedPieViewConfig addData(IPieInfo info) {
        data.add(info);
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Labels on the slices; this stand-in has no labels to draw, and the project turns them off.
     */
    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }
}
