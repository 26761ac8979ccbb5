package com.sec.imslogger.database;

/**
 * Interface to access messages in database
 */
public interface MessageDao {

}
