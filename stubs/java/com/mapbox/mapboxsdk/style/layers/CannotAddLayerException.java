/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): thrown when a style already holds a
 * layer with the id being added.
 */
package com.mapbox.mapboxsdk.style.layers;

public class CannotAddLayerException extends RuntimeException {

    public CannotAddLayerException(String message) {
        super(message);
    }
}
