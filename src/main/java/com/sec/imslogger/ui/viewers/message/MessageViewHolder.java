/*
 * Base view holder for rows that show a Message through data binding. Subclasses choose the
 * binding type B, and the constructor passes the layout, parent, variable id and callback to
 * DataBindingViewHolder.
 */
package com.sec.imslogger.ui.viewers.message;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.sec.imslogger.interfaces.model.Message;
import com.sec.imslogger.ui.viewers.base.DataBindingViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class MessageViewHolder<B extends ViewDataBinding> extends
        DataBindingViewHolder<Message, B> {

    public MessageViewHolder(
            int layoutRes,
            ViewGroup parent,
            Integer variableId,
            Function1<? super Integer, Unit> callback
    ) {
        super(layoutRes, parent, variableId, callback);
    }

}
