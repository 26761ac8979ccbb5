/*
 * Binding base for a screen with one RecyclerView and a DeviceInfoViewModel; subclasses implement
 * setViewModel to store the model and rebind.
 */
package com.sec.imslogger.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.imslogger.ui.viewers.deviceinfo.DeviceInfoViewModel;

public abstract class DeviceInfoFragmentBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public DeviceInfoViewModel viewModel;

    public DeviceInfoFragmentBinding(Object bindingComponent, View root, RecyclerView recyclerView) {
        // One local field slot, used to observe the view model's category list.
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(DeviceInfoViewModel viewModel);
}
