/*
 * Empty type passed to ModuleLifecycle.init; it carries no state.
 */
package com.lanrovan.lib.common.sdk;

public class EnvServices {
}
