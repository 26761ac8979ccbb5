/*
 * Base view model for a message list: filterQuery holds the current page and a search string, and
 * each new value makes messages rerun the DAO search limited to the subclass's message type codes.
 */
package com.sec.imslogger.ui.viewers.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.sec.imslogger.constant.ImsDm
import com.sec.imslogger.interfaces.model.IRepository
import com.sec.imslogger.model.MessageRepository

abstract class MessageViewModel(val repository: IRepository): ViewModel() {

    abstract val messageType: ImsDm.MessageType

    var page: Int = 0

    val filterQuery = MutableLiveData<Pair<Int, String>>(Pair(page, "%"))

    val messages = filterQuery.switchMap {
        (repository as MessageRepository).messageDao.searchMessages(messageType.toCodes(), it.first, it.second)
    }

    fun refresh() {
        // A fresh assignment always re-dispatches filterQuery, so the search runs again with
        // whatever page now holds.
        filterQuery.value = Pair(page, "%")
    }
}
