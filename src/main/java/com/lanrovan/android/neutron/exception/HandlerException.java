package com.lanrovan.android.neutron.exception;

import com.lanrovan.android.neutron.router.NeutronError;

public class HandlerException extends Exception {
    private final NeutronError error;

    public HandlerException(NeutronError error) {
        super(error.getMessage());
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
