/*
 * Process-wide map from call name to entry, created lazily by a synchronized getInstance.
 * Registering a name that is already present throws, and lookup returns null for unknown names.
 */
package com.lanrovan.android.reduxpigeon;

import java.util.DuplicateFormatFlagsException;
import java.util.HashMap;
import java.util.Map;

public class PigeonRegistry {
    private static PigeonRegistry instance;
    private Map<String, PigeonEntry> handlers;

    private PigeonRegistry(){
        handlers = new HashMap<>();
    }

    public synchronized static PigeonRegistry getInstance() {
        if (instance == null) {
            instance = new PigeonRegistry();
        }
        return instance;
    }

    public void register(String name,Class argType,PigeonHandler handler){
        if (handlers.containsKey(name)){
            throw new DuplicateFormatFlagsException("注册名称冲突："+name);
        }
        handlers.put(name,new PigeonEntry(name,argType,handler) );
    }

    public PigeonEntry find(String name){
        return handlers.get(name);
    }
}
