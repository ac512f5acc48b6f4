/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.zenmebex.swiftfinder.component.safety;

public class DeletePeopleEvent {
}
