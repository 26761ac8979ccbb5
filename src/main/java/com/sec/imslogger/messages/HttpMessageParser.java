/*
 * Reduces a payload to its first line and returns the text "Empty Title" when there is no payload
 * or no line to read.
 */
package com.sec.imslogger.messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public final class HttpMessageParser extends MessageParser {
    public static final HttpMessageParser instance = new HttpMessageParser();

    @Override
    public final String parse(String payloadText) {
        String receivedText;
        try {
            receivedText = payloadText != null
                ? new BufferedReader(new StringReader(payloadText), 8192).readLine()
                : null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // An empty payload gives no line, so it gets the fallback; "\nabc" gives an empty first
        // line, which is returned as it is.
        return receivedText != null ? receivedText : "Empty Title";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
