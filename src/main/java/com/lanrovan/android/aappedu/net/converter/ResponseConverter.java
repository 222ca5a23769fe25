/*
 * Converters take raw body bytes, and failures surface as thrown exceptions, not return values.
 */
package com.lanrovan.android.aappedu.net.converter;

/**
 * Turns a response body into the request's value; a body it can't read throws.
 */
public interface ResponseConverter<T> {
    T convert(byte[] data) throws Exception;
}
