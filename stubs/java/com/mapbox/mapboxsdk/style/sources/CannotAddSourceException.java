/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): thrown when a style already holds a
 * source with the id being added.
 */
package com.mapbox.mapboxsdk.style.sources;

public class CannotAddSourceException extends RuntimeException {

    public CannotAddSourceException(String message) {
        super(message);
    }
}
