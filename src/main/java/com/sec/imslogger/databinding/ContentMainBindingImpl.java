package com.sec.imslogger.databinding;

import android.view.View;

public class ContentMainBindingImpl extends ContentMainBinding {
    /**
     * Only q() sets a bit (0x1). With no variables or observed fields, m() just clears it.
     */
    public long dirtyFlags;

    public ContentMainBindingImpl(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Override
    public final void m() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean p() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void q() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        v();
    }

    @Override
    public final boolean t(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final boolean y(int variableId, Object variable) {
        return true;
    }
}
