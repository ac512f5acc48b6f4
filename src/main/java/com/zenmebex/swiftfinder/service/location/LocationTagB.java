/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zenmebex.swiftfinder.service.location;

public class LocationTagB {
}
