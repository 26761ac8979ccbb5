/*
 * Holds a message body's content-type code, CONTENT_TYPE_UNKNOWN until set; SipParser attaches an
 * XmlContent for XML bodies.
 */
package com.sec.imslogger.sip.sipparser;

import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;

/**
 * Common Content class
 */
public class Content implements IMessageAttributes {
    int mContentType = CONTENT_TYPE_UNKNOWN;
    
    public void setContentType(int type) {
        mContentType = type;
    }
    
    public int getContentType() {
        return mContentType;
    }
}
