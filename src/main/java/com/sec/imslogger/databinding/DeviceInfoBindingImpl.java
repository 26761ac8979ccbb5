/*
 * Binds one DeviceInfo to a text view and a child list. setVariable with id 2 stores the object
 * and sets bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears the bits. It then
 * sets the text to the object's toString and submits a list copied from its children map's values
 * to the recycler view. Both get null when no DeviceInfo is set.
 */
package com.sec.imslogger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.imslogger.R;
import com.sec.imslogger.extensions.android.RecyclerViewKt;
import com.sec.imslogger.interfaces.model.DeviceInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class DeviceInfoBindingImpl extends DeviceInfoBinding {
    /**
     * Guarded by this object's lock. 0x1 means deviceInfo was replaced, 0x2 a full rebind from
     * invalidateAll(). The mask 0x3 covers both.
     */
    public long dirtyFlags;

    /**
     * Slots 3 to 5 hold views that executeBindings never touches.
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();
    static {
        idToIndex.put(R.id.device_info_layout, 3);
        idToIndex.put(R.id.category_layout, 4);
        idToIndex.put(R.id.expand, 5);
    }

    public DeviceInfoBindingImpl(Object _bindingComponent, View _root, TextView deviceInfoText, RecyclerView childrenList, CardView categoryCard) {
        super(_bindingComponent, _root, deviceInfoText, childrenList, categoryCard);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        List toSortedList = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so a setVariable() call during this pass does not change what is bound.
        final com.sec.imslogger.interfaces.model.DeviceInfo deviceInfo = this.mDeviceInfo;
        java.lang.String deviceInfoToString = null;
        java.util.Collection deviceInfoChildren = null;

        // Either bit triggers a fresh read: after setVariable the flags are 0x1, and 0x1 & 0x3 is
        // nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            if (deviceInfo != null) {
                deviceInfoToString = deviceInfo.toString();
                deviceInfoChildren = deviceInfo.getChildren().values();
                // toList copies the map's values into a new list in the map's iteration order, so
                // entries added to the map later do not change what was submitted.
                toSortedList = CollectionsKt.toList(
                        deviceInfoChildren);
            }
        }

        // This also runs with null values, so clearing deviceInfo empties the text and passes null
        // to submitList.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceInfoText, deviceInfoToString);
            com.sec.imslogger.extensions.android.RecyclerViewKt.submitList(this.childrenList, toSortedList);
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
            // Replacing the flags drops a pending 0x1, but 0x2 alone still passes the 0x3 mask.
            dirtyFlags = 0x2L;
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
        if (2 == variableId) {
            this.mDeviceInfo = (com.sec.imslogger.interfaces.model.DeviceInfo) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Notifies property id 2, the same id as the variable, before scheduling the rebind.
            notifyPropertyChanged(2);
            requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
