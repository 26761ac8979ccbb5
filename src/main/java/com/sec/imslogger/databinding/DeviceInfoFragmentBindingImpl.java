package com.sec.imslogger.databinding;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.imslogger.extensions.android.RecyclerViewKt;
import com.sec.imslogger.ui.viewers.deviceinfo.DeviceInfoViewModel;

import java.util.List;

/**
 * Flag bits: 0x1 means categories changed, 0x2 a new view model, 0x4 a full rebind. The 0x7 mask
 * in executeBindings reacts to any of them.
 */
public class DeviceInfoFragmentBindingImpl extends DeviceInfoFragmentBinding {

    public long dirtyFlags;

    public DeviceInfoFragmentBindingImpl(Object bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

    /**
     * The field is set before the flag so executeBindings sees this view model. 4 matches the id that setVariable accepts.
     */
    @Override
    public final void setViewModel(DeviceInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Applies the pending binding changes to the views.
     */
    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so a change flagged during the update is
        // kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        List localCategories = null;
        MutableLiveData viewModelCategories = null;
        DeviceInfoViewModel viewModel = this.viewModel;
        // For example, replacing only the view model gives 0x2 & 0x7 = 0x2, so the list is
        // submitted again.
        long valueFlag1 = dirtyFlags & 0x7L;
        if (valueFlag1 != 0) {
            if (viewModel != null) {
                viewModelCategories = viewModel.getCategories();
            }


            // Also called with null when there is no view model.
            updateLiveDataRegistration(0, viewModelCategories);


            if (viewModelCategories != null) {
                Object categoriesValue = viewModelCategories.getValue();
                if (categoriesValue != null) {
                    localCategories = (List) categoriesValue;
                }
            }

        }
        if (valueFlag1 != 0) {

            // localCategories stays null when the view model, its categories or their value is
            // missing, and null is then submitted.
            RecyclerViewKt.submitList(this.recyclerView, localCategories);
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCategories((MutableLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 counts as a change. Any other id is ignored and returns false.
     */
    private boolean onChangeViewModelCategories(MutableLiveData ViewModelCategories, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((DeviceInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
