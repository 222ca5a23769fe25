/*
 * The only environment; EnvConfig fixes it and stores its hosts under it.
 */
package com.lanrovan.android.envmanagersdk;

public enum Environment2 {
    PRODUCTION
}
