/*
 * Passes a value to its observers only while the pending flag is set. The lock keeps deliveries
 * from overlapping, and observers are told in the order they were added.
 */
package com.sec.imslogger.util;

import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Observable<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public final ReentrantLock lock = new ReentrantLock();
    public final LinkedHashSet<Observer<T>> observers = new LinkedHashSet<>();

    public final void notifyObservers(T value) {
        if (pending.get()) {
            lock.lock();
            try {
                for (Observer<T> observer : observers)
                    observer.onStateChanged(value);
            } finally {
                lock.unlock();
            }
        }

        // Cleared whether or not any observer was told.
        pending.set(false);
    }
}
