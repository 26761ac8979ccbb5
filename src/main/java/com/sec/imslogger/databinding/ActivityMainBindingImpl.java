/*
 * Concrete binding for the main activity layout that binds no variables of its own and passes its
 * work to the included app bar binding. Dirty bits record changes under this object's lock.
 * executeBindings clears them and then runs the app bar's bindings. hasPendingBindings and
 * invalidateAll check or reset both this binding and the app bar, and an app bar change reported
 * as local field 0 sets bit 0x1.
 */
package com.sec.imslogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.sec.imslogger.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    /**
     * Guarded by this object's lock. Bit 0x1 means the app bar changed; 0x2 is the full rebind
     * requested by invalidateAll().
     */
    public long dirtyFlags;

    /**
     * Describes three bound views: slot 0 is the root, and its include list puts the app bar
     * layout at slot 1.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray idToIndex;

    static {
        String[] IncludedLayoutNames = {"app_bar_main"};
        int[] IncludedIds = {1};
        int[] IncludedLayoutIds = {R.layout.app_bar_main};
        INCLUDES.setIncludes(0, IncludedLayoutNames, IncludedIds, IncludedLayoutIds);

        idToIndex = new SparseIntArray();
        // The navigation view takes slot 2 of the same bindings array.
        idToIndex.put(R.id.nav_view, 2);
    }

    public ActivityMainBindingImpl(Object _bindingComponent, View _root, AppBarMainBinding appBarMain, DrawerLayout drawerLayout, NavigationView navView) {
        super(_bindingComponent, _root, appBarMain, drawerLayout, navView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Flags are cleared before delegating, so a change reported while the app bar binds sets a
        // bit that is still there for the next pass.
        executeBindingsOn(appBarMain);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included app bar also counts, even when this binding's own flags are
        // zero.
        if (appBarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The app bar is marked dirty before the rebind is requested, so the scheduled pass finds
        // both layouts invalid.
        appBarMain.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the app bar binding, so the object is cast to that type; any
                // other id is reported as unhandled.
                return tappBarMain((com.sec.imslogger.databinding.AppBarMainBinding) object, fieldId);
        }
        return false;
    }

    private boolean tappBarMain(com.sec.imslogger.databinding.AppBarMainBinding AppBarMain, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for all properties
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set while storing nothing.
        return true;
    }
}
