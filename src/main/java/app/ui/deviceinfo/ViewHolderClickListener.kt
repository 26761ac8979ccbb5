package app.ui.deviceinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.ui.viewers.deviceinfo.child.DeviceInfoChildViewHolder

class ViewHolderClickListener(
    private val holder: DeviceInfoChildViewHolder,
    private val clickListener: (Int) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The click is forwarded only when bindingAdapterPosition is something other than
        // RecyclerView.NO_POSITION.
        holder.bindingAdapterPosition.takeIf {
            it != RecyclerView.NO_POSITION
        }?.let(clickListener)
    }
}
