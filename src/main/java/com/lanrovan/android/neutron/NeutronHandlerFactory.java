/*
 * Singleton that maps a target code to a handler through the proxy table of the generated class
 * NeutronManages, which is loaded by reflection on first use. The table is read once and then
 * kept. Each handler forwards the bundle to its proxy's invoke.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.exception.HandlerException;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.NeutronError;

import java.util.Collections;
import java.util.Map;

/**
 * Serves the generated table NeutronManages: the handler of a target code calls its proxy. The
 * table is loaded by name, like the other generated classes, so a build without it still routes.
 */
public class NeutronHandlerFactory {
    private static final NeutronHandlerFactory instance = new NeutronHandlerFactory();
    private Map proxyMap;

    private NeutronHandlerFactory() {
    }

    public static NeutronHandlerFactory getInstance() {
        return instance;
    }

    /**
     * Returns null for a target code the table lacks; throws for a route with no target code.
     */
    public NeutronHandler getHandler(String targetCode) throws HandlerException {
        if (targetCode == null) {
            throw new HandlerException(new NeutronError(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(),
                    ErrorInfo.TARGET_NOT_IMPLEMENT.getMessage()));
        }
        // The map is raw, so the value is cast; a code with no entry gives a null proxy and
        // therefore a null handler.
        final NeutronProxy proxy = (NeutronProxy) getProxyMap().get(targetCode);
        return proxy == null ? null : proxy::invoke;
    }

    private synchronized Map getProxyMap() {
        if (proxyMap == null) {
            try {
                Object table = Class.forName("com.lanrovan.android.neutron.NeutronManages")
                        .getDeclaredConstructor().newInstance();
                proxyMap = (Map) table.getClass().getField("proxyMap").get(table);
            } catch (ReflectiveOperationException e) {
                // When the class or its public proxyMap field cannot be reached, an empty map is
                // kept. The load is then not retried, and every target code returns null.
                proxyMap = Collections.emptyMap();
            }
        }
        return proxyMap;
    }
}
