/*
 * Lifecycle points that PendingTaskManager queues tasks under; their ordinals key its storage.
 */
package com.android.wacai.webview;

public enum LifecycleEvent {
    RESUME,
    DESTROY,
    SAVE_INSTANCE_STATE,
    STATE_RESTORED
}
