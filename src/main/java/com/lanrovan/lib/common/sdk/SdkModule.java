/*
 * Factory through which an SDK module supplies its SdkLifecycle.
 */
package com.lanrovan.lib.common.sdk;

public interface SdkModule {
    SdkLifecycle createLifecycle();
}
