/*
 * Stores and deletes messages by passing each call straight to the MessageDao it is built with,
 * with no caching or checks of its own.
 */
package com.sec.imslogger.model;

import com.sec.imslogger.constant.ImsDm;
import com.sec.imslogger.database.MessageDao;
import com.sec.imslogger.interfaces.model.IRepository;
import com.sec.imslogger.interfaces.model.Message;

public final class MessageRepository implements IRepository {
    /**
     * Both repository operations go through this DAO, which is fixed at construction.
     */
    public final MessageDao messageDao;

    public MessageRepository(MessageDao messageDao) {
        this.messageDao = messageDao;
    }

    @Override
    public void add(Message message) {
        messageDao.insert(message);
    }

    /**
     * Deletes the messages of the type's codes on the given slot.
     */
    public void deleteAll(ImsDm.MessageType messageType, int slotId) {
        messageDao.deleteMessages(messageType.toCodes(), slotId);
    }
}
