/*
 * Singleton that writes each event to the log under the tag "EventMonitor".
 */
package com.lanrovan.android.skyline.monitor;

import com.lanrovan.lib.common.log.Logger;

import org.json.JSONObject;

/**
 * Writes each tracked event and its properties to the log.
 */
public class EventMonitor {
    private static final EventMonitor instance = new EventMonitor();

    private EventMonitor() {
    }

    public static EventMonitor getInstance() {
        return instance;
    }

    public void record(String event, JSONObject properties) {
        // The message is the event name, a space, then the properties' JSON text; null properties
        // print as "null".
        Logger.log("EventMonitor", event + " " + properties);
    }
}
