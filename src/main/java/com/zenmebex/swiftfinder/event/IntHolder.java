/*
 * Immutable box around one int, fixed when constructed.
 */
package com.zenmebex.swiftfinder.event;

public class IntHolder
{
    private int value;

    public IntHolder(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
