/*
 * Base type for parsers that turn a payload string into a text result.
 */
package com.sec.imslogger.messages;

public abstract class MessageParser {
    public abstract String parse(String payloadText);
}
