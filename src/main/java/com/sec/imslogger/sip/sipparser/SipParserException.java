/*
 * Checked error for malformed header lines; the parser catches it and skips the line.
 */
package com.sec.imslogger.sip.sipparser;

public class SipParserException extends Exception {
    public SipParserException(String msg) {
        super(msg);
    }
}
