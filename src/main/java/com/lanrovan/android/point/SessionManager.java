/*
 * Holds the current session id and a trace id that stays fixed for this singleton's lifetime.
 * refresh swaps in a new random UUID and then tells every registered listener the new and previous
 * ids. Reads and the swap share the instance lock, so a reader sees either the old id or the new
 * one.
 */
package com.lanrovan.android.point;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tracking session: one session id until refresh() starts a new one, and one trace id for
 * the whole process.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    /**
     * Copy-on-write so refresh can iterate while other threads add listeners; a listener added
     * during a notify misses that notify.
     */
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Final and set once when the singleton is built, so reading it needs no lock.
     */
    private final String traceId = UUID.randomUUID().toString();
    private String sessionId = UUID.randomUUID().toString();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public void addSessionListener(SessionListener listener) {
        listeners.add(listener);
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public String getTraceId() {
        return traceId;
    }

    void refresh() {
        String prevSessionId;
        // The UUID is made before taking the lock, keeping the locked part to the two assignments.
        String currSessionId = UUID.randomUUID().toString();
        synchronized (this) {
            prevSessionId = sessionId;
            sessionId = currSessionId;
        }
        // Listeners run outside the lock, on the calling thread, so one that calls getSessionId
        // cannot deadlock and sees currSessionId unless another refresh has run since.
        for (SessionListener listener : listeners) {
            listener.onSessionCreated(currSessionId, prevSessionId);
        }
    }

    public interface SessionListener {
        void onSessionCreated(String currSessionId, String prevSessionId);
    }
}
