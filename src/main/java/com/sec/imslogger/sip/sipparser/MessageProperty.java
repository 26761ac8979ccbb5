/*
 * Stores every value seen for one SIP header key, together with the raw header name from its first
 * occurrence; SipMessage appends later values straight to mParams.
 */
package com.sec.imslogger.sip.sipparser;

import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;

import java.util.ArrayList;

public class MessageProperty implements IMessageAttributes {
    HeaderNaming mHeaderNaming = null;
    ArrayList<String> mParams = new ArrayList<String>();
    String mRawHeaderName = null;
    
    public MessageProperty (HeaderNaming headerNaming, String rawHeader, String params) {
        mHeaderNaming = headerNaming;
        mRawHeaderName = rawHeader;
        mParams.add(params);
    }
    
    public ArrayList<String> getHeaderValues() {
        return mParams;
    }
}
