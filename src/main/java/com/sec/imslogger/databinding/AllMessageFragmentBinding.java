/*
 * Base binding for the message list fragment. It holds the recycler view and the view model
 * variable and leaves setting that variable to the subclass. One local field slot is reserved for
 * the observed messages live data.
 */
package com.sec.imslogger.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.imslogger.ui.viewers.message.all.AllMessageViewModel;

public abstract class AllMessageFragmentBinding extends ViewDataBinding {

    public AllMessageViewModel mViewModel;

    public final RecyclerView recyclerView;

    public AllMessageFragmentBinding(Object _bindingComponent, View _root, RecyclerView recyclerView) {
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(com.sec.imslogger.ui.viewers.message.all.AllMessageViewModel viewModel);

}
