/*
 * Handler contract for screen routes; the Object it returns is the Intent to start.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.router.IBundle;

/**
 * Resolves a bundle to the Intent that opens its target, for routes of one target type.
 */
public interface TargetHandler {

    Object handle(IBundle bundle);
}
