/*
 * Binds a view model's messages live data to the recycler view. setViewModel, or setVariable with
 * id 4, stores the model and sets bit 0x2. A live-data change reaches onFieldChange and sets 0x1,
 * and invalidateAll sets 0x4. executeBindings snapshots and clears these bits, registers the live
 * data as local field 0, reads its current list and submits it, possibly null, to the recycler
 * view.
 */
package com.sec.imslogger.databinding;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.imslogger.extensions.android.RecyclerViewKt;
import com.sec.imslogger.ui.viewers.message.MessageViewModel;
import com.sec.imslogger.ui.viewers.message.all.AllMessageViewModel;

import java.util.List;

public class AllMessageFragmentBindingImpl extends AllMessageFragmentBinding {
    /**
     * Guarded by this object's lock: 0x1 means the live data value changed, 0x2 that the view
     * model was replaced, and 0x4 a full rebind.
     */
    public long dirtyFlags;

    public AllMessageFragmentBindingImpl(Object _bindingComponent, View _root, RecyclerView recyclerView) {
        super(_bindingComponent, _root, recyclerView);
    }

    @Override
    public final void setViewModel(com.sec.imslogger.ui.viewers.message.all.AllMessageViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 4 is the same variable id that setVariable() routes to setViewModel.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so changes that arrive during binding mark
        // the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0;
        }
        final MessageViewModel viewModel = this.mViewModel;
        List viewModelMessages = null;
        LiveData viewModelMessagesJavaLangObjectNull = null;

        // The mask 0x7 covers all three bits, so any change re-reads the messages; flags of 0x1
        // after a live-data update give 0x1 & 0x7 = 1, which passes.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelMessagesJavaLangObjectNull = viewModel.getMessages();
            }
            // Called even with null, so a missing view model or missing messages still goes
            // through updateLiveDataRegistration.
            updateLiveDataRegistration(0, viewModelMessagesJavaLangObjectNull);

            if (viewModelMessagesJavaLangObjectNull != null) {
                // null means the live data holds no value yet
                Object value = viewModelMessagesJavaLangObjectNull.getValue();
                if (value != null) {
                    viewModelMessages = (List) value;
                }
            }
        }

        // This uses the same mask as above, so the list is submitted whenever it was re-read,
        // including null when there is no model or no value.
        if ((dirtyFlags & 0x7L) != 0) {
            com.sec.imslogger.extensions.android.RecyclerViewKt.submitMessages(this.recyclerView, viewModelMessages);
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
            // Assigning instead of OR-ing drops earlier bits, but 0x4 alone still passes the 0x7
            // mask in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return tmessages((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 marks the list dirty; any other id is ignored and reported as unhandled.
     */
    private boolean tmessages(LiveData messages, int fieldId) {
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
        boolean variableSet = true;
        // Any other id returns false, telling the caller that this binding does not own that
        // variable.
        if (4 == variableId) {
            setViewModel((com.sec.imslogger.ui.viewers.message.all.AllMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
