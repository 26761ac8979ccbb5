/*
 * Packs one of two deferred actions into a Runnable. The two public constructors fix the type code
 * and the order of the fields, and run() uses that code to pick a branch and cast task and data
 * back.
 */
package app.ui.task

import androidx.profileinstaller.DeviceProfileWriter
import com.sec.imslogger.ui.viewers.base.DataBindingViewHolder
import com.sec.imslogger.ui.viewers.message.MessageAdapter
import java.io.Serializable

// type 0 binds the holder on the message adapter, type 1 passes index and data to the profile writer
class IndexedTask private constructor(
    private val task: Any,
    private val index: Int,
    private val data: Any,
    private val type: Int
) : Runnable {
    constructor(task: DeviceProfileWriter, index: Int, data: Serializable) :
            this(task, index, data, 1)

    /**
     * The list size goes into index and the view holder goes into data.
     */
    constructor(task: MessageAdapter, viewHolder: DataBindingViewHolder, currentListSize: Int) :
            this(task, currentListSize, viewHolder, 0)

    override fun run() {
        when (type) {
            1 -> (task as DeviceProfileWriter).mDiagnostics.onResultReceived(index, data)
            0 -> (task as MessageAdapter).run {
                // itemCount is read when the task runs, so with 10 items then and a stored size of
                // 4 the position is 10 - 4 - 1 = 5.
                animateBind(
                    data as DataBindingViewHolder,
                    itemCount - index - 1
                )
            }
        }
    }
}
