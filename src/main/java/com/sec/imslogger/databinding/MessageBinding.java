/*
 * Binding base for one message row: level, tag and detail TextViews plus the Message the subclass
 * reads.
 */
package com.sec.imslogger.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sec.imslogger.interfaces.model.Message;

public abstract class MessageBinding extends ViewDataBinding {

    public final TextView levelView;
    public final TextView detailView;
    public final TextView tagView;
    public Message message;

    public MessageBinding(Object bindingComponent, View root, TextView levelView, TextView tagView, TextView detailView) {
        // Zero local fields: the row observes no LiveData or observable field.
        super(bindingComponent, root, 0);
        this.levelView = levelView;
        this.tagView = tagView;
        this.detailView = detailView;
    }
}
