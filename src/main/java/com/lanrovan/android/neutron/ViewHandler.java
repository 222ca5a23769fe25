/*
 * Handler contract for view routes; the Object it returns is the Fragment to show.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.router.IBundle;

/**
 * Resolves a bundle to the Fragment that shows its target, for routes of one target type.
 */
public interface ViewHandler {

    Object handle(IBundle bundle);
}
