package com.sec.imslogger.ui.viewers.base

import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.log.logError

abstract class DataBindingViewHolder<T : Any, B : ViewDataBinding> constructor(
    @LayoutRes layoutId: Int,
    parent: RecyclerView,
    private val variableId: Int?,
    private val callback: ((T?) -> Unit)?,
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
        // The layout must be a data-binding layout, or bind returns null and construction throws.
        binding = DataBindingUtil.bind<ViewDataBinding>(itemView)!!

        // The item view's tag is passed as the clicked item. The cast is unchecked, so a tag of
        // the wrong type only fails where the callback uses it.
        itemView.setOnClickListener {
            callback?.invoke(it.tag as T?)
        }
    }

    open fun bindData(data: T?) {
        try {
            // A null variableId skips binding. setVariable errors are logged, not rethrown.
            variableId?.let {
                binding.setVariable(variableId, data)
            }
        } catch (exception: Exception) {
            logError(TAG, "Unable to binding by $exception")
        }
    }
}
