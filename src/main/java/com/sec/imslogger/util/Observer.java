package com.sec.imslogger.util;

/**
 * Observable keeps these in an ordered set and tells each of them the new value.
 */
public interface Observer<T> {
    void onStateChanged(T value);
}
