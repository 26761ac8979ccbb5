/*
 * Hilt-provided view model that reuses the shared message search, with its query limited to the
 * codes of the HttpMessage type.
 */
package com.sec.imslogger.ui.viewers.message.http

import com.sec.imslogger.constant.ImsDm
import com.sec.imslogger.interfaces.model.IRepository
import com.sec.imslogger.ui.viewers.message.MessageViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HttpMessageViewModel @Inject constructor(repository: IRepository) : MessageViewModel(repository) {
    override val messageType = ImsDm.MessageType.HttpMessage
}
