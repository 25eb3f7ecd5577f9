/*
 * Tracks one QoS session at a time in a process-wide instance. start arms a one-shot timer that
 * calls cancel after the given number of seconds; cancel clears the timer and notifies listeners.
 * start and cancel are synchronized, so the timer and the started flag change together. Listeners
 * run on the caller's thread, or on the timer thread when a session expires.
 */
package app.qos.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Whether a QoS session runs: started for the session's time, stopped when cancelled or when
 * that time is up; listeners hear both.
 */
public class QosStatusManager {
    private static final QosStatusManager instance = new QosStatusManager();
    private final List<QosStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A daemon thread, so a pending expiry never keeps the process alive.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "qos-session");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> expiry;
    private volatile boolean started;

    public static QosStatusManager getInstance() {
        return instance;
    }

    public boolean isStarted() {
        return started;
    }

    /** A session runs: the same as isStarted. */
    public boolean isEnabled() {
        return isStarted();
    }

    public void addListener(QosStateListener listener) {
        // Adding the same listener twice has no effect, so it is notified only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(QosStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start(long seconds) {
        // Restarting replaces the pending expiry with a new one. Listeners then hear onStarted
        // again with no onStopped in between.
        if (expiry != null) {
            expiry.cancel(false);
        }
        started = true;
        expiry = timer.schedule(this::cancel, seconds, TimeUnit.SECONDS);
        listeners.forEach(QosStateListener::onStarted);
    }

    public synchronized void cancel() {
        if (expiry != null) {
            expiry.cancel(false);
            expiry = null;
        }
        // This guard makes onStopped fire once per session, even when cancel runs again after an
        // expiry.
        if (started) {
            started = false;
            listeners.forEach(QosStateListener::onStopped);
        }
    }
}
