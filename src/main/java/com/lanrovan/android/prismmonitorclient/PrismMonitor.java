/*
 * Starts the app's monitors once per process: the network recorder first, then the main-thread lag
 * watcher.
 */
package com.lanrovan.android.prismmonitorclient;

import com.lanrovan.android.prismmonitorclient.lag.PrismAppLag;
import com.lanrovan.android.prismmonitorclient.net.PrismNetwork;

/**
 * Starts the monitors: network records from the Volley queues and DNS, and main-thread lags.
 */
public class PrismMonitor {
    /** Milliseconds the main thread may stay blocked before a lag is reported. */
    public static final int LAG_THRESHOLD = 5000;

    private static final PrismMonitor instance = new PrismMonitor();

    /**
     * Guarded by init's lock and set before the monitors start, so a nested init call on the same
     * thread returns at once.
     */
    private boolean started;

    private PrismMonitor() {
    }

    public static PrismMonitor getInstance() {
        return instance;
    }

    /** Hooks the queues once; a second call would report every request twice. */
    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        new PrismNetwork().init();
        // If PrismNetwork's init throws, started is already true, so a later call starts neither
        // monitor.
        new PrismAppLag().init(LAG_THRESHOLD);
    }
}
