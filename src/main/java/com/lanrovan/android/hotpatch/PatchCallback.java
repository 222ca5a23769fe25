/*
 * Success-only callback; PatchDownloader calls it with null as the Void value.
 */
package com.lanrovan.android.hotpatch;

public interface PatchCallback<T> {
    void onSuccess(T data);
}
