/*
 * Binds one device-info category as a card whose child entries sit in a nested RecyclerView. Each
 * bind shows the expand arrow only when the category has children; otherwise it hides the child
 * list and resets the card to collapsed. It also attaches an ExpandToggleListener, which animates
 * the child list and flips isExpanded.
 */
package com.sec.imslogger.ui.viewers.deviceinfo

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.R
import com.sec.imslogger.databinding.DeviceInfoFragmentBinding
import com.sec.imslogger.interfaces.model.DeviceInfo
import com.sec.imslogger.ui.viewers.base.DataBindingViewHolder
import com.sec.imslogger.ui.viewers.deviceinfo.child.DeviceInfoChildAdapter

class DeviceInfoViewHolder(
    parent: RecyclerView,
    variableId: Int?
) : DataBindingViewHolder<DeviceInfo, DeviceInfoFragmentBinding>(R.layout.device_info, parent, variableId, { it.toInt() }) {
    // ExpandToggleListener reads this to choose collapse or expand on a click, then writes the new
    // state back.
    var isExpanded: Boolean = false
    private var hasChildren: Boolean = false
    val childrenView = itemView
        .findViewById<RecyclerView>(R.id.children)
        .apply {
            adapter = DeviceInfoChildAdapter(DeviceInfoChildAdapter.ITEM_COMPARATOR).apply {
                setHasStableIds(true)
            }
        }

    companion object {
        /**
         * Arrow rotation, in degrees, of a collapsed card.
         */
        const val DEFAULT_STATE = 0
    }

    override fun bindData(data: Any?) {
        val categoryInfo = data as DeviceInfo?
        super.bindData(categoryInfo)
        // Null data, a null children map and an empty one all count as having no children.
        hasChildren = (categoryInfo?.children?.values?.toList()?.isNotEmpty() ?: false)
        val expandView = itemView.findViewById<AppCompatImageView>(R.id.expand)
        if (hasChildren) {
            expandView.visibility = View.VISIBLE
        } else {
            expandView.rotation = DEFAULT_STATE.toFloat()
            expandView.visibility = View.GONE
            childrenView.visibility = View.GONE
            isExpanded = false
        }

        expandView.setImageResource(R.drawable.ic_expand)
        expandView.setOnClickListener(ExpandToggleListener(this))
    }
}
