/*
 * Mutable box around one boolean, set by the constructor and replaced by setFlag.
 */
package com.zenmebex.swiftfinder.event;

public class BooleanHolder
{
    private boolean flag;

    public BooleanHolder(boolean flag)
    {
        this.flag = flag;
    }

    public boolean getFlag()
    {
        return flag;
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }
}
