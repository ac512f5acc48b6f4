/*
 * Empty class; instances carry no data beyond their type.
 */
package com.zenmebex.swiftfinder.event;

public class ReservedHolder {
}
