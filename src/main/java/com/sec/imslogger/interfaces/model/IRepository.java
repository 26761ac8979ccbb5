package com.sec.imslogger.interfaces.model;

/**
 * Declares no members; MessageRepository binds it to Message values and ImsDm.MessageType filters.
 */
public interface IRepository<ValueType, FilterType> {
}
