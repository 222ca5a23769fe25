/*
 * Callback for a config-centre load; only onSuccess must be implemented, as both failure hooks
 * default to doing nothing.
 */
package com.lanrovan.android.trinityinterface;

/**
 * A failure is reported through both onFailure and onError; implement the one you need.
 */
public interface TrinityCallback<T> {
    void onSuccess(T data);

    default void onFailure(TrinityError error) {
    }

    default void onError(TrinityException error) {
    }
}
