/*
 * Minimal binding for the main content layout with no views, variables or observed fields to bind.
 * Its only state is the dirty flag, which invalidateAll sets and executeBindings clears.
 */
package com.sec.imslogger.databinding;

import android.view.View;

public class ContentMainBindingImpl extends ContentMainBinding {
    /**
     * Only invalidateAll() sets a bit (0x1). With no variables or observed fields, executeBindings() just clears it.
     */
    public long dirtyFlags;

    public ContentMainBindingImpl(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // The scheduled pass only clears the flag, after which hasPendingBindings returns false.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as set even though nothing is stored.
        return true;
    }
}
