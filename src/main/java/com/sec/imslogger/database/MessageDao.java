/*
 * Declares message storage operations: inserting one message, observing a search by type list,
 * slot and query text as live data, and deleting by type list and slot.
 */
package com.sec.imslogger.database;

import androidx.lifecycle.LiveData;

import com.sec.imslogger.interfaces.model.Message;

import java.util.List;

/**
 * Interface to access messages in database
 */
public interface MessageDao {

    void insert(Message message);

    LiveData<List<Message>> searchMessages(List<Integer> filterType, int slotId, String query);

    void deleteMessages(List<Integer> filterType, int slotId);
}
