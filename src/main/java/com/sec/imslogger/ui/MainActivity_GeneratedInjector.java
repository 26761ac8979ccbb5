/*
 * Component contract that Hilt_MainActivity calls once to inject MainActivity.
 */
package com.sec.imslogger.ui;

public interface MainActivity_GeneratedInjector {
    void inject(MainActivity mainActivity);
}
