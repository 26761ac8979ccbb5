/*
 * ListAdapter base for data-binding rows. The subclass's DiffUtil callback decides how list
 * updates animate, and each row binds the item at its position in the current list.
 */
package com.sec.imslogger.ui.viewers.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

public abstract class DataBindingAdapter<T, B extends ViewDataBinding>
        extends ListAdapter<T, DataBindingViewHolder<T, B>> {

    public DataBindingAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @Override
    public final long getItemId(int position) {
        // The id equals the position, so an item that moves gets a new id.
        return position;
    }


    @Override
    public void onBindViewHolder(
            DataBindingViewHolder<T, B> holder, int position) {
        holder.bindData(getCurrentList().get(position));
    }
}
