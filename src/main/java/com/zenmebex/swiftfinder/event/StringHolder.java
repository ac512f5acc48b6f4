/*
 * Mutable box around one String, set at construction and replaceable through setText.
 */
package com.zenmebex.swiftfinder.event;

public class StringHolder
{
    private String text;

    public StringHolder(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
