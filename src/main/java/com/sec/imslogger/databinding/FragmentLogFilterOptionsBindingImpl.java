/*
 * Binding for a layout holding the log_filter_options view and no variables: its one state is a
 * dirty-flag word that invalidateAll sets to 0x1, executeBindings clears and hasPendingBindings
 * tests.
 */
package com.sec.imslogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sec.imslogger.R;

public class FragmentLogFilterOptionsBindingImpl extends FragmentLogFilterOptionsBinding {

    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Built once at class load; pairs the log_filter_options view id with 1.
        sViewsWithIds.put(R.id.log_filter_options, 1);
    }

    public FragmentLogFilterOptionsBindingImpl(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Clears the pending flags; this layout has no bound values.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view is written; clearing the word is all a binding pass does, so
            // hasPendingBindings returns false afterwards.
            dirtyFlags = 0;
        }
    }

    /**
     * Whether any binding changes are still pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, since 0x1 is the only bit this class uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
