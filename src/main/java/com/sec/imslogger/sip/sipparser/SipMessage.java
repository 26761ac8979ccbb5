/*
 * Holds one parsed SIP message: the first line, the headers keyed by Headers ordinal, an optional
 * body, the direction and the endpoints. SipParser fills it in a fixed order: addFirstLine, then
 * add for each header, then findoutMethod for responses, then addContent. Readers query headers,
 * the first line or the content type afterwards. Whether it is a request rests on addFirstLine: a
 * three-token line is a request with method, URI and version; a shorter one is a response, whose
 * method is later taken from CSeq. getMessageResultAsXtml hands the whole message to a
 * MessageRecognizer.
 */
package com.sec.imslogger.sip.sipparser;

import android.util.SparseArray;

import com.sec.imslogger.modules.ImsInetAddress;
import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;
import com.sec.imslogger.sip.sipparser.recognition.MessageRecognizer;
import com.sec.imslogger.util.ImsLog;

import java.util.ArrayList;
import java.util.List;

public class SipMessage implements IMessageAttributes {
    private static final String TAG = SipMessage.class.getSimpleName() + "$_rapis";
    private final SparseArray<String> mSdpMessage;
    /**
     * Keyed by Headers ordinal, with one MessageProperty per header kind holding all its values in
     * arrival order.
     */
    private final SparseArray<MessageProperty> mSipMessage;
    /**
     * Set only by addFirstLine, so it stays false for status lines.
     */
    private boolean mIsRequest = false;
    private SipMethod mMethod;
    private String mRequestUri = null;
    private String mSipProtocolVer = null;
    private String mStatusCode = null;
    private SipDirection mDirection = SipDirection.UNDEFINED;
    private ImsInetAddress mLocalAddress;
    private ImsInetAddress mRemoteAddress;
    
    private Content mContent = null;
    
    public SipMessage(SipDirection direction) {
        mSipMessage = new SparseArray<MessageProperty>();
        mSdpMessage = new SparseArray<String>();
        
        mDirection = direction;
    }
    
    public SipMessage(SipDirection direction, ImsInetAddress local, ImsInetAddress remote) {
        mSipMessage = new SparseArray<MessageProperty>();
        mSdpMessage = new SparseArray<String>();
        
        mDirection = direction;
        mLocalAddress = local;
        mRemoteAddress = remote;
    }
    
    /**
     * Arrays longer than two come from generateRequestLine in the order version, URI, method, e.g.
     * {"SIP/2.0", <uri>, "INVITE"}. A two-element status array such as {"SIP/2.0", "200 OK"} fills
     * only the version and status code, leaving mMethod for findoutMethod.
     */
    public void addFirstLine(String[] firstLine) {
        if (firstLine.length > 2) {
            mMethod = SipMethod.valueOf(firstLine[2]);
            mRequestUri = firstLine[1];
            mSipProtocolVer = firstLine[0];
            mIsRequest = true;
        } else {
            mSipProtocolVer = firstLine[0];
            mStatusCode = firstLine[1];
        }
    }
    
    /**
     * The first value for a key creates its MessageProperty with the raw name as written. Later
     * values, e.g. a second Via, are appended to the same list and keep that first raw name. SDP
     * entries are accepted but not stored.
     */
    public void add(final MessageType type, final int headerKey, final String rawHeader, final String parameters) {
        switch (type) {
        case SIP_HEADERS:
            if (mSipMessage.get(headerKey) == null) {
                mSipMessage.put(headerKey, new MessageProperty(HeaderNaming.SIMPLE, rawHeader, parameters));
            } else {
                mSipMessage.get(headerKey).mParams.add(parameters);
            }
            break;
        case SDP_HEADERS:
            break;
        default:
            ImsLog.logE(TAG, "Unexpected messageType: "+ type);
        }
    }
  
    public void addContent(Content content) {
        mContent = content;
    }
    
    public Content getContent() {
        return mContent;
    }
    
    public boolean isRequest() {
        return mIsRequest;
    }
    
    public ImsInetAddress getLocalAddress() {
        return mLocalAddress;
    }
    
    /**
     * Responses carry no method on the first line, so it comes from CSeq: the trimmed value "1
     * INVITE" splits into "1" and "INVITE". CSeq must already have been added.
     */
    public void findoutMethod() {
        mMethod = SipMethod.valueOf(getSipHeader(Headers.CSEQ).split(" ", 2)[1]);
    }
    
    /**
     * Returns the first value trimmed, because stored values still hold the space after the colon.
     * Returns an empty string when the header is absent.
     */
    public String getSipHeader(Headers headerKey) {
        List<String> t = getSipHeaders(headerKey);
        if (t != null && t.size() > 0) {
            return t.get(0).trim();
        }
        return "";
    }
    
    /**
     * Returns null when the header is absent; otherwise returns the property's own list, so
     * changes made by the caller show up in the message.
     */
    public ArrayList<String> getSipHeaders(Headers headerKey) {
        MessageProperty rap = null;
        rap = mSipMessage.get(headerKey.ordinal());
        if (rap == null) return null;
        
        return rap.getHeaderValues();
    }
    
    public boolean existSipHeader(Headers headerKey) {
        boolean result = false;
        MessageProperty rap = mSipMessage.get(headerKey.ordinal());
        
        if (rap != null) result = true;
        
        return result;
    }
    
    /**
     * True only when a Content-Length header exists and its first value parses to more than zero,
     * e.g. "l: 120" gives true and "0" gives false.
     */
    public boolean hasContent() {
        if (existSipHeader(Headers.CONTENT_LENGTH)) {
            int length = Integer.parseInt(getSipHeader(Headers.CONTENT_LENGTH));
            if (length > 0) {
                return true;
            }
        }
        
        return false;
    }
    
    public int getContentType() {
        if (mContent != null) {
            return mContent.getContentType();
        }
        return CONTENT_TYPE_UNKNOWN;
    }
    
    /**
     * Rebuilds the first line. A set request URI marks a request, printed as method, URI and
     * version; otherwise it prints version and status code.
     */
    public String getFirstLine() {
        
        if (mRequestUri != null) {
            return mMethod.toString() + " " + mRequestUri + " " + mSipProtocolVer;
        } else {
            return mSipProtocolVer + " " + mStatusCode;
        }
    }
    
    //SIP common
    public String getRequestUri() {
        return mRequestUri;
    }
    
    public IMessageAttributes.SipMethod getMethod() {
        return mMethod;
    }
    
    public IMessageAttributes.SipDirection getDirection() {
        return mDirection;
    }
    
    /**
     * Builds a fresh MessageRecognizer on each call and returns its result when it recognizes this
     * message, else an empty string.
     */
    public String getMessageResultAsXtml() {
        MessageRecognizer recognizer = new MessageRecognizer();
        if (recognizer.recognition(this)) {
            return recognizer.getResult();
        }
        return "";
    }
    
    /**
     * Writes the first line, each stored header value as raw name and value, and the content to
     * the verbose log. It then returns Object's default string rather than the message text.
     */
    @Override
    public String toString() {
        ImsLog.logV(TAG, "+++++++++++++++++++++++");
        ImsLog.logV(TAG, getFirstLine());
        for (int i=0; i<mSipMessage.size(); i++) {
            int key = mSipMessage.keyAt(i);
            // Keys are Headers ordinals, so they index straight into Headers.values().
            if(!existSipHeader(Headers.values()[key])) continue; 
            
            MessageProperty rap = mSipMessage.get(key);
            if (rap != null) {
                ArrayList<String> values = rap.mParams;
                for (String v : values) {
                    ImsLog.logV(TAG, rap.mRawHeaderName+ ":"+ v);
                }
            }
        }
        ImsLog.logV(TAG, "----------------------");
        
        if (hasContent()) {
            ImsLog.logV(TAG, "content:"+ getContent());
        }
        
        return super.toString();
    }
}
