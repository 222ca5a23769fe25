/*
 * Declares a checked exception type with no added fields or constructors.
 */
package com.lanrovan.android.edu.login.exception;

public class LoginException extends Exception {
}
