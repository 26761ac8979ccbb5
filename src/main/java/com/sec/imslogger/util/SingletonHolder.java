/*
 * Builds one T from creator on first use, with double-checked locking on this holder. Only the
 * first call's argument reaches creator, and later arguments are ignored.
 */
package com.sec.imslogger.util;

import kotlin.jvm.functions.Function1;

public abstract class SingletonHolder<T, A> {
    public final Function1<A, T> creator;
    public volatile T instance;

    public SingletonHolder(Function1<A, T> creator) {
        this.creator = creator;
    }

    public final T getInstance(A arg) {
        T i = instance;

        if (i == null) {
            synchronized (this) {
                i = instance;

                if (i == null)
                    instance = i = creator.invoke(arg);
            }
        }

        return i;
    }
}
