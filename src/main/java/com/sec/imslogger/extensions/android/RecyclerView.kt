/*
 * Hands a new list to whichever list adapter a RecyclerView holds, casting the untyped list to
 * that adapter's element type and redrawing all rows once the diff is applied.
 */
@file:JvmName("RecyclerViewKt")

package com.sec.imslogger.extensions.android

import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.interfaces.model.DeviceInfo
import com.sec.imslogger.interfaces.model.Message
import com.sec.imslogger.ui.viewers.deviceinfo.DeviceInfoAdapter
import com.sec.imslogger.ui.viewers.deviceinfo.child.DeviceInfoChildAdapter
import com.sec.imslogger.ui.viewers.message.MessageAdapter

@Suppress("UNCHECKED_CAST")
fun RecyclerView.submitList(messages: List<Any>?) {
    // A null list is ignored and the current rows stay shown.
    if (messages == null) return

    // Any other adapter type gives null, so the list is dropped without notice.
    when (adapter) {
        is DeviceInfoAdapter -> adapter as DeviceInfoAdapter
        is DeviceInfoChildAdapter -> adapter as DeviceInfoChildAdapter
        else -> null
    }?.let { listAdapter ->
        listAdapter.submitList(messages as List<DeviceInfo>) { listAdapter.notifyDataSetChanged() }
    }
}

@Suppress("UNCHECKED_CAST")
fun RecyclerView.submitMessages(messages: List<Any>?) {
    if (messages == null) return

    (adapter as MessageAdapter<*>?)?.let { messageAdapter ->
        messageAdapter.submitList(messages as List<Message>) {
            // Rows show the list reversed, which the diff's item updates do not follow: redraw all.
            messageAdapter.notifyDataSetChanged()
            // After the redraw, scrolls to the last row, e.g. position 9 for ten messages.
            scrollToPosition(messageAdapter.itemCount - 1)
        }
    }
}
