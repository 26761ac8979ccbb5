package com.sec.imslogger.interfaces.model;

/**
 * The message store: MessageRepository keeps Message values by ImsDm.MessageType and slot.
 */
public interface IRepository {
    void add(Message message);
}
