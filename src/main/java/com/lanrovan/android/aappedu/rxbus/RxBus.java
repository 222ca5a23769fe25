/*
 * Every post goes to one serialized subject. toObservable filters that subject by class and cuts
 * it off with takeUntil on an end subject, keyed by the calling class's name plus the event
 * class's name. unregister, called from that same class, removes the end subject and emits on it,
 * which completes every stream handed out under that key.
 */
package com.lanrovan.android.aappedu.rxbus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus. A stream of an event class lasts until the class that asked for it
 * unregisters that event class: a screen ends its own streams, not those of a screen whose view
 * was created just before its own view went away.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    /**
     * Serialized, so post may be called from several threads at once.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<String, PublishSubject<Object>> ends = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public synchronized <T> Observable<T> toObservable(Class<T> eventType) {
        // The key uses the first class on the stack that isn't RxBus. A stream asked for inside an
        // anonymous or inner class, e.g. HomeFragment$1, is therefore keyed by that class and must
        // be unregistered from it.
        String key = caller() + "/" + eventType.getName();
        PublishSubject<Object> end = ends.get(key);
        // Repeated requests from one class for one event type share an end subject, so one
        // unregister ends them all.
        if (end == null) {
            end = PublishSubject.create();
            ends.put(key, end);
        }
        return bus.ofType(eventType).takeUntil(end);
    }

    public void unregister(Class<?> eventType) {
        PublishSubject<Object> end;
        synchronized (this) {
            end = ends.remove(caller() + "/" + eventType.getName());
        }
        // The emit happens after the lock is released, and an unknown key does nothing.
        if (end != null) {
            end.onNext(eventType);
        }
    }

    private static String caller() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(RxBus.class.getName())) {
                return frame.getClassName();
            }
        }
        return "";
    }
}
