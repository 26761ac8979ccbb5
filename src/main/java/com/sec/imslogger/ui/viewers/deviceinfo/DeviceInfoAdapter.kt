/*
 * Feeds DeviceInfo items to a RecyclerView, creating one DeviceInfoViewHolder per row and letting
 * DiffUtil decide which rows changed when a new list is submitted.
 */
package com.sec.imslogger.ui.viewers.deviceinfo

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.databinding.DeviceInfoFragmentBinding
import com.sec.imslogger.interfaces.model.DeviceInfo
import com.sec.imslogger.ui.viewers.base.DataBindingAdapter
import com.sec.imslogger.ui.viewers.base.DataBindingViewHolder

class DeviceInfoAdapter : DataBindingAdapter<DeviceInfo, DeviceInfoFragmentBinding>(ITEM_COMPARATOR) {
    /**
     * Binding variable id handed to every holder this adapter creates.
     */
    private val deviceInfoVariableId: Int? = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<DeviceInfo, DeviceInfoFragmentBinding> =
        DeviceInfoViewHolder(parent as RecyclerView, deviceInfoVariableId)

    /**
     * A recycled card starts collapsed, as one bound without children does.
     */
    override fun onViewRecycled(holder: DataBindingViewHolder<DeviceInfo, DeviceInfoFragmentBinding>) =
        holder.bindData(null)

    companion object {
        private val ITEM_COMPARATOR = object : DiffUtil.ItemCallback<DeviceInfo>() {
            // Rows count as the same item when their index matches, so an entry whose values
            // change keeps its row; areContentsTheSame then uses equals to decide whether that row
            // is rebound.
            override fun areItemsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean =
                oldItem.index == newItem.index
            override fun areContentsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean = oldItem == newItem
        }
    }
}
