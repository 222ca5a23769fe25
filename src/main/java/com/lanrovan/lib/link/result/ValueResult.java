/*
 * A LinkResult built from a single value argument.
 */
package com.lanrovan.lib.link.result;

/**
 * A handler's answer that came with a value. LinkRouter passes no answer on, so the value is not
 * kept.
 */
public class ValueResult implements LinkResult {

    public ValueResult(Object value) {
    }
}
