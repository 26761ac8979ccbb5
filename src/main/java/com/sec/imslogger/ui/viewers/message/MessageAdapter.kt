/*
 * Lists messages in reverse, so adapter position p shows item itemCount - p - 1, both when binding
 * and when a row is clicked. A click opens DetailMessageActivity with that message's body. Binding
 * goes through animateBind, which plays an add animation only for indices beyond the highest one
 * animated so far. While the pending queue holds actions, new binds wait in it, and each finished
 * animation posts the next one to the main thread.
 */
package com.sec.imslogger.ui.viewers.message

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.sec.imslogger.R
import com.sec.imslogger.extensions.android.doOnEnd
import com.sec.imslogger.interfaces.model.Message
import com.sec.imslogger.ui.viewers.base.DataBindingAdapter
import com.sec.imslogger.ui.viewers.base.DataBindingViewHolder

abstract class MessageAdapter<B: ViewDataBinding>
    : DataBindingAdapter<Message, B>(ITEM_COMPARATOR) {
    companion object {
        val ITEM_COMPARATOR = object : DiffUtil.ItemCallback<Message>() {
            // Two messages with the same timestamp count as the same item, so DiffUtil treats them
            // as one row whose contents may have changed.
            override fun areItemsTheSame(oldItem: Message, newItem: Message) =
                oldItem.timestamp == newItem.timestamp

            override fun areContentsTheSame(oldItem: Message, newItem: Message) = oldItem == newItem
        }
    }

    val messageVariableId: Int? = 3
    private val handler = Handler(Looper.getMainLooper())
    private val pendingActions = arrayListOf<Runnable>()
    private var lastAnimatedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<Message, B> {
        val context = parent.context

        return object : MessageViewHolder<B>(R.layout.message, parent, messageVariableId,
            { position ->
                val intent = Intent(context, DetailMessageActivity::class.java)
                context.startActivity(intent.putExtra("message",
                    getItem(itemCount - position - 1).body))
            }) {}
    }
    override fun onViewRecycled(holder: DataBindingViewHolder<Message, B>) {
        // Stops any running add animation so the reused view starts its next item at rest.
        holder.itemView.clearAnimation()
    }
    // Items are shown in reverse order of the list
    override fun onBindViewHolder(holder: DataBindingViewHolder<Message, B>, position: Int) {
        // For example, with 10 items, position 0 binds item 9 and position 9 binds item 0.
        if (pendingActions.isNotEmpty()) pendingActions.add(Runnable { animateBind(holder, itemCount - position - 1) })
        else animateBind(holder, itemCount - position - 1)
    }
    private fun animateBind(holder: DataBindingViewHolder<Message, B>, position: Int) {
        holder.bindData(getItem(position))

        holder.itemView.let {
            // For example, after index 5 animates, index 6 animates and becomes the new mark,
            // while index 3 binds with no animation; the mark starts at 0, so index 0 never
            // animates.
            if (position > lastAnimatedPosition) {
                AnimationUtils.loadAnimation(it.context, R.anim.message_add).apply {
                    doOnEnd {
                        if (pendingActions.isNotEmpty()) handler.post(pendingActions.removeAt(0))
                    }
                    it.startAnimation(this)
                }
                lastAnimatedPosition = position
            }
        }
    }
}
