/*
 * A LinkResult that carries no content.
 */
package com.lanrovan.lib.link.result;

public class EmptyResult implements LinkResult {
}
