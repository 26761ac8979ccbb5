package com.sec.imslogger.util;

/**
 * Marker type with no methods; Observable keeps these in an ordered set.
 */
public interface Observer<T> {
}
