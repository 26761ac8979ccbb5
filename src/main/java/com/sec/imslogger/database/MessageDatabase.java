/*
 * Room database base that exposes the message access object.
 */
package com.sec.imslogger.database;

import androidx.room.RoomDatabase;

public abstract class MessageDatabase extends RoomDatabase {

    public abstract MessageDao messageDao();
}
