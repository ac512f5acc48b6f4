package com.zenmebex.swiftfinder.event;

/**
 * Posted after the people list was fetched and saved.
 */
public class PeopleRefreshEvent {
}
