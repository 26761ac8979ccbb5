/*
 * Base RecyclerView view holder that inflates a layout into its parent, attaches a DataBinding to
 * it, reports row clicks by adapter position and sets bound data into one layout variable.
 */
package com.sec.imslogger.ui.viewers.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.log.logError

abstract class DataBindingViewHolder<T : Any, B : ViewDataBinding> constructor(
    @LayoutRes layoutId: Int,
    parent: ViewGroup,
    private val variableId: Int?,
    private val callback: ((Int) -> Unit)?,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(layoutId, parent, false)
) {
    companion object {
        private val TAG = javaClass.simpleName
        const val DEFAULT_FLAGS = 0
    }

    val binding: ViewDataBinding

    init {
        // The layout must be a data-binding layout; a null from bind fails here with
        // NullPointerException.
        binding = DataBindingUtil.bind<ViewDataBinding>(itemView)!!

        // The clicked row's adapter position is passed to the callback.
        itemView.setOnClickListener {
            // A row clicked while being removed reports RecyclerView.NO_POSITION (-1), which is
            // passed on unchanged.
            callback?.invoke(bindingAdapterPosition)
        }
    }

    open fun bindData(data: Any?) {
        // With a null variableId nothing is bound; an exception from setVariable, such as a wrong
        // data type, is logged and swallowed.
        try {
            variableId?.let {
                binding.setVariable(variableId, data)
            }
        } catch (exception: Exception) {
            logError(TAG, "Unable to binding by $exception")
        }
    }
}
