/*
 * Builds a StopAction whose stop() sets stopped on the given StopTracker and does nothing else.
 */
package com.android.wacai.webview.middleware;

/**
 * StopAction of a synchronous run: it marks the run's tracker as stopped.
 */
final class StopActions {
    private StopActions() {
    }

    static StopAction create(final MiddlewareManager.StopTracker tracker) {
        return new StopAction() {
            @Override
            public void stop() {
                // Calling stop more than once has the same effect as calling it once.
                tracker.stopped = true;
            }
        };
    }
}
