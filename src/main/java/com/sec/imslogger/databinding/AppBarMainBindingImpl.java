/*
 * Concrete app bar binding built from an inflated root. mapBindings fills a five-slot array, and
 * the constructor takes the toolbar views and the included content binding from it, then clears
 * the root's tag and marks everything dirty. Execution, pending checks and invalidation are all
 * passed on to the content binding. This layout has no variables or observed fields.
 */
package com.sec.imslogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.imslogger.R;

public class AppBarMainBindingImpl extends AppBarMainBinding {
    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces it with 0x1.
     */
    public long dirtyFlags = -1;

    /**
     * Five slots: 0 is the root coordinator layout, 1 the included content, and 2 to 4 the
     * app_bar, collapsing_toolbar and toolbar ids.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray idToIndex;


    public final ContentMainBinding mcontentMain;

    static {
        String[] IncludedLayoutNames = {"content_main"};
        int[] IncludedIds = {1};
        int[] IncludedLayoutIds = {R.layout.content_main};
        INCLUDES.setIncludes(0, IncludedLayoutNames, IncludedIds, IncludedLayoutIds);

        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.app_bar, 2);
        idToIndex.put(R.id.collapsing_toolbar, 3);
        idToIndex.put(R.id.toolbar, 4);
    }

    public AppBarMainBindingImpl(View _root) {
        // No binding component is given, and mapBindings fills the five slots from the root's
        // views using INCLUDES and idToIndex.
        this(null, _root, mapBindings(null, _root, 5, INCLUDES, idToIndex));
    }

    private AppBarMainBindingImpl(Object _bindingComponent, View _root, Object[] bindings) {
        // Slots 3 and 4 are cast to the collapsing toolbar and toolbar, matching the ids placed
        // there in idToIndex.
        super(_bindingComponent, _root, (CollapsingToolbarLayout) bindings[3], (Toolbar) bindings[4]);

        this.mcontentMain = (ContentMainBinding) bindings[1];
        // The null check is here only. executeBindings, hasPendingBindings and invalidateAll use mcontentMain without one, so the include
        // must be present.
        if (this.mcontentMain != null) {
            setContainedBinding(this.mcontentMain);
        }
        ((CoordinatorLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be found from the view later.
        setRootTag(_root);

        // Must run after mcontentMain is assigned, because invalidateAll() passes the call on to it.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The content binding's pending work runs in the same pass, after this binding's flags are
        // cleared.
        executeBindingsOn(mcontentMain);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A content binding with pending work keeps this binding reported as pending.
        if (mcontentMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        mcontentMain.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set while storing nothing.
        return true;
    }
}
