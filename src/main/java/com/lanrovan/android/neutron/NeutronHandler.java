/*
 * Declares one callback that takes a bundle and returns an arbitrary result.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.router.IBundle;

public interface NeutronHandler {

    Object handle(IBundle bundle);

}
