/*
 * Base binding for the main content layout, with the local field count chosen by whoever
 * constructs it.
 */
package com.sec.imslogger.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContentMainBinding extends ViewDataBinding {

    public ContentMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
