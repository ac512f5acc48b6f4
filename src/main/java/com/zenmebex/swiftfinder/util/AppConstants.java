/*
 * Defines four public string constants whose values are app and feature names.
 */
package com.zenmebex.swiftfinder.util;

public class AppConstants {

    public static final String SWIFT_FINDER = "SwiftFinder";
    public static final String SWIFT_FINDER_NETWORK = "SwiftFinderNetWork";
    public final static String SAFETY_ABROAD = "SafetyAbroad";
    public final static String SEEK = "Seek";

}
