package com.sec.imslogger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sec.imslogger.R;
import com.sec.imslogger.interfaces.model.DeviceInfo;

/**
 * Binds one DeviceInfo to a card's text. Flag bit 0x1 marks a new DeviceInfo and 0x2 a full
 * rebind; executeBindings acts when either is set.
 */
public class DeviceInfoChildBindingImpl extends DeviceInfoChildBinding {

    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.device_info_child_layout, 2);
    }

    public DeviceInfoChildBindingImpl(Object bindingComponent, View root, TextView childInfoText, CardView childCard, ConstraintLayout childLayout) {
        super(bindingComponent, root, childInfoText, childCard, childLayout);
    }

    /**
     * The field is written before the flag, so executeBindings, which reads the field after taking the flags,
     * sees the new value. 1 is the same id that setVariable accepts.
     */
    @Override
    public final void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Applies the pending binding changes to the views.
     */
    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so a change flagged while the views update
        // stays pending for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final DeviceInfo deviceInfo = this.mDeviceInfo;
        java.lang.String deviceInfoJavaLangObjectNull = null;
        long deviceInfoJavaLangObjectNullJavaLangString = 0;

        deviceInfoJavaLangObjectNullJavaLangString = dirtyFlags & 0x3L;
        if (deviceInfoJavaLangObjectNullJavaLangString != 0) {


            // A null DeviceInfo gives null text instead of throwing.
            deviceInfoJavaLangObjectNull = (deviceInfo) != (null) ? deviceInfo.toString() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.childInfoText, deviceInfoJavaLangObjectNull);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Nothing here is observed, so a field change never marks this binding dirty.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding holds no such variable.
        if (1 == variableId) {
            setDeviceInfo((DeviceInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
