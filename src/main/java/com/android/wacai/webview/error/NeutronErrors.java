package com.android.wacai.webview.error;

import com.lanrovan.android.neutron.router.NeutronError;

/**
 * Neutron Errors.
 */
public class NeutronErrors {

    /**
     * make neutron error
     */
    public static NeutronError toNeutronError(ErrorType errorType) {
        // Codes 2000 to 2002 map one-to-one onto ErrorType. A new constant needs a case here or
        // default throws. A null errorType throws NullPointerException at the switch.
        switch (errorType) {
            case TARGET_IS_NULL:
                return new NeutronError(2000, "target is null");
            case TARGET_IS_INVALID:
                return new NeutronError(2001, "invalid target for webview");
            case CONTEXT_IS_NULL:
                return new NeutronError(2002, "bundle context is null,please set context");
            default:
                throw new RuntimeException("该类型错误没有定义");
        }
    }

    /**
     * error types
     */
    public enum ErrorType {
        /**
         * target is null
         */
        TARGET_IS_NULL,
        /**
         * neutron target is invalid
         */
        TARGET_IS_INVALID,
        /**
         * context must not be null
         */
        CONTEXT_IS_NULL
    }

}
