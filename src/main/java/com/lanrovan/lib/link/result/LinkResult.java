/*
 * Marker interface for what a LinkHandler returns; it declares no methods.
 */
package com.lanrovan.lib.link.result;

public interface LinkResult {
}
