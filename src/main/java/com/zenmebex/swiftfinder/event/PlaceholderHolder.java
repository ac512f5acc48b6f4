/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.zenmebex.swiftfinder.event;

public class PlaceholderHolder {

}
