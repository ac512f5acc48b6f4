/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zenmebex.swiftfinder.component.safety;

public class RefreshCardEvent {
}
