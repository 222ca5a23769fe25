/*
 * Immutable record of one registered call: its name, the type Gson parses the argument into (null
 * passes the raw string), and its handler.
 */
package com.lanrovan.android.reduxpigeon;

public class PigeonEntry {
    private final String name;
    private final Class argType;
    private final PigeonHandler handler;

    public PigeonEntry(String name, Class argType, PigeonHandler handler) {
        this.name = name;
        this.argType = argType;
        this.handler = handler;
    }

    public Class getArgType() {
        return argType;
    }

    public PigeonHandler getHandler() {
        return handler;
    }
}
