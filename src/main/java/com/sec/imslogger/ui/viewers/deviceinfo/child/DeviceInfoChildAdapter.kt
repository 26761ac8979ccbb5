/*
 * Feeds a RecyclerView with device info entries, inflating one data-bound row per entry and
 * binding the entry into it. ListAdapter diffs each submitted list with the callback passed to the
 * constructor; the companion's ITEM_COMPARATOR matches entries by index and compares their
 * contents by equality.
 */
package com.sec.imslogger.ui.viewers.deviceinfo.child

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.sec.imslogger.R
import com.sec.imslogger.databinding.DeviceInfoChildBinding
import com.sec.imslogger.extensions.android.setViewHeight
import com.sec.imslogger.interfaces.model.DeviceInfo

class DeviceInfoChildAdapter(callback: DiffUtil.ItemCallback<DeviceInfo>)
    : ListAdapter<DeviceInfo, DeviceInfoChildViewHolder>(callback) {
    companion object {
        val ITEM_COMPARATOR = object : DiffUtil.ItemCallback<DeviceInfo>() {
            override fun areItemsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo) = oldItem.index == newItem.index

            override fun areContentsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo) = oldItem == newItem
        }
    }

    /**
     * The item id is simply the row's position, so after a list change an id belongs to whatever
     * entry now sits in that slot.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceInfoChildViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<DeviceInfoChildBinding>(layoutInflater,
            R.layout.device_info_child, parent, false)
        return DeviceInfoChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceInfoChildViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            setDeviceInfo(item)
            // The row height is reset to wrap its content on every bind, so a recycled row takes
            // the height its new entry needs; executePendingBindings then applies the entry at
            // once instead of on the next frame.
            childLayout.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            executePendingBindings()
        }
    }
}
