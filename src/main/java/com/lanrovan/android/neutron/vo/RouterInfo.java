/*
 * Mutable route record, filled field by field; RouterConfig keys it by source.
 */
package com.lanrovan.android.neutron.vo;

/**
 * One route of the router config: the source, the type of handler and the target code.
 */
public class RouterInfo {
    public String source;
    public String targetType;
    public String targetCode;
}
