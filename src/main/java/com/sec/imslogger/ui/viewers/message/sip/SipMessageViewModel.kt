/*
 * Specialises MessageViewModel for SIP messages by passing the injected repository up and
 * reporting ImsDm.MessageType.SipMessage as its message type.
 */
package com.sec.imslogger.ui.viewers.message.sip

import com.sec.imslogger.constant.ImsDm
import com.sec.imslogger.interfaces.model.IRepository
import com.sec.imslogger.ui.viewers.message.MessageViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SipMessageViewModel @Inject constructor(
    repository: IRepository
): MessageViewModel(repository) {
    private val sipMessageType = ImsDm.MessageType.SipMessage

    /**
     * Returns the same stored constant on every call.
     */
    override val messageType: ImsDm.MessageType
        get() = sipMessageType
}
