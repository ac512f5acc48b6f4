/*
 * Stand-in for AnimatedPieView 1.2.x (com.razerdp.widget.animatedpieview), which is not served from
 * Maven Central. Written for this project from its call sites.
 */
package com.razerdp.widget.animatedpieview.data;

/**
 * One slice: its share of the total comes from its value.
 */
public interface IPieInfo {
    double getValue();

    int getColor();
}
