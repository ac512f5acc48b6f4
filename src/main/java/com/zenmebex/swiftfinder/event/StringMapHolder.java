/*
 * Holds a reference to one string-to-string Map, set at construction or replaced through setMap;
 * the map is stored as given, not copied.
 */
package com.zenmebex.swiftfinder.event;

import java.util.Map;

public class StringMapHolder
{
    private Map<String, String> map;

    public StringMapHolder(Map<String, String> map)
    {
        this.map = map;
    }

    public Map<String, String> getMap()
    {
        return map;
    }

    public void setMap(Map<String, String> map)
    {
        this.map = map;
    }
}
