package com.sec.imslogger.ui.viewers.deviceinfo.child

import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.databinding.DeviceInfoChildBinding

class DeviceInfoChildViewHolder(val binding: DeviceInfoChildBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Clicks are forwarded to a callback that does nothing by default
        val onItemClick: (Int) -> Unit = {}
        // adapterPosition is NO_POSITION (-1) if the holder was removed before the click arrives.
        binding.root.setOnClickListener { onItemClick(adapterPosition) }
    }
}
