/*
 * Abstract binding for a layout with no variables; the constructor only forwards its arguments to
 * ViewDataBinding.
 */
package com.sec.imslogger.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentLogFilterOptionsBinding extends ViewDataBinding {

    public FragmentLogFilterOptionsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
