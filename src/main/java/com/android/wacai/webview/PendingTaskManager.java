/*
 * Queues tasks under a lifecycle event and runs them when runAll is called for that event. Within
 * one event, tasks run in the order they were enqueued.
 */
package com.android.wacai.webview;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskManager {
    public interface PendingTask {
        void run();
    }

    private SparseArray<List<PendingTask>> tasks = new SparseArray<>();

    /**
     * Each call returns a new, independent manager, so callers must keep the returned instance to
     * run what they queued.
     */
    public static PendingTaskManager getInstance() {
        return new PendingTaskManager();
    }

    private PendingTaskManager() {

    }

    public void enqueue(LifecycleEvent event, PendingTask task) {
        if (tasks.get(event.ordinal()) == null) {
            tasks.put(event.ordinal(), new ArrayList<PendingTask>(2));
        }

        tasks.get(event.ordinal()).add(task);
    }

    public void runAll(LifecycleEvent event) {
        List<PendingTask> scripts = tasks.get(event.ordinal());
        // An event that never had a task queued does nothing.
        if (scripts == null) return;

        for (PendingTask script : scripts) {
            try {
                script.run();
            } catch (Throwable e) {
                // A failing task is logged, and the remaining tasks still run.
                Log.e("PendingTaskManager", "execute task " + script + " failed", e);
            }
        }

        // Clearing after the loop means each enqueued task runs once; the list is then reused by
        // later enqueues.
        scripts.clear();
    }
}
