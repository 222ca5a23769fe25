/*
 * One generated entry per target code, called by the handler that NeutronHandlerFactory builds.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.router.IBundle;

/**
 * Forwards a bundle to the SDK service method of one target code (see NeutronManages).
 */
public interface NeutronProxy {

    Object invoke(IBundle bundle);
}
