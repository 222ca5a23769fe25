/*
 * Factory through which a module supplies the ModuleLifecycle that receives its callbacks.
 */
package com.lanrovan.lib.common.sdk;

public interface ModuleDefinition {
    ModuleLifecycle createLifecycle();
}
