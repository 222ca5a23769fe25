package com.lanrovan.lib.link.result;

public class ValueResult implements LinkResult {
    private final Object value;

    public ValueResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
