/*
 * Binding base for a screen with one RecyclerView and an HttpMessageViewModel; subclasses
 * implement setViewModel to store the model and rebind.
 */
package com.sec.imslogger.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.imslogger.ui.viewers.message.http.HttpMessageViewModel;

public abstract class HttpMessageFragmentBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public HttpMessageViewModel viewModel;

    public HttpMessageFragmentBinding(Object bindingComponent, View root, RecyclerView recyclerView) {
        // One local field slot, used to observe the view model's message list.
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(HttpMessageViewModel viewModel);
}
