/*
 * Turns raw SIP text into a SipMessage. parser reads the first line and picks a status or request
 * layout for it. It then reads header lines up to the first empty line, splitting each at its
 * first colon and mapping the name through the static mHeaders table to a Headers key. Responses
 * then take their method from CSeq. When Content-Length is positive, the rest of the text is
 * joined into one string, and bodies whose Content-Type matches mMappedContentType are parsed into
 * a DOM and attached as XmlContent.
 */
package com.sec.imslogger.sip.sipparser;

import android.os.Build;
import android.util.SparseArray;

import com.google.inject.Singleton;
import com.sec.imslogger.modules.ImsInetAddress;
import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;
import com.sec.imslogger.util.ImsLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@Singleton
public class SipParser implements IMessageAttributes {
    private static final String TAG = SipParser.class.getSimpleName() + "$_rapis";
    /**
     * True only on eng builds; it gates the per-token debug logging of first-line parsing.
     */
    private static final boolean DEBUG = "eng".equals(Build.TYPE);
    /**
     * Maps each Headers ordinal to the names that select it, both full and compact forms such as
     * "Via" and "v". Matching is exact and case-sensitive, which is why P-Associated-URI is listed
     * in two spellings.
     */
    private static final SparseArray<ArrayList<String>> mHeaders;
    /**
     * Maps content-type codes to their MIME strings; bodies of these two types are the only ones
     * parsed.
     */
    private static final SparseArray<String> mMappedContentType;
    private static SipParser mInstance = null;
    static {
        mHeaders = new SparseArray<ArrayList<String>>();
        mHeaders.put(Headers.UNKNOWN.ordinal(), new ArrayList<String>(Arrays.asList("UNKNOWN")));
        mHeaders.put(Headers.EXPIRES.ordinal(), new ArrayList<String>(Arrays.asList("Expires")));
        mHeaders.put(Headers.FROM.ordinal(), new ArrayList<String>(Arrays.asList("From", "f")));
        mHeaders.put(Headers.TO.ordinal(), new ArrayList<String>(Arrays.asList("To", "t")));
        mHeaders.put(Headers.AUTHORIZATION.ordinal(), new ArrayList<String>(Arrays.asList("Authorization")));
        mHeaders.put(Headers.WWW_AUTHENTICATE.ordinal(), new ArrayList<String>(Arrays.asList("WWW-Authenticate")));
        mHeaders.put(Headers.CONTACT.ordinal(), new ArrayList<String>(Arrays.asList("Contact", "m")));
        mHeaders.put(Headers.USER_AGENT.ordinal(), new ArrayList<String>(Arrays.asList("User-Agent")));
        mHeaders.put(Headers.AUTHENTICATION_INFO.ordinal(), new ArrayList<String>(Arrays.asList("Authentication-Info")));
        mHeaders.put(Headers.P_PREFERRED_IDENTITY.ordinal(), new ArrayList<String>(Arrays.asList("P-Preferred-Identity")));
        mHeaders.put(Headers.P_PREFERRED_SERVICE.ordinal(), new ArrayList<String>(Arrays.asList("P-Preferred-Service")));
        mHeaders.put(Headers.P_ASSOCIATED_URI.ordinal(), new ArrayList<String>(Arrays.asList("P-Associated-URI", "P-Associated-Uri")));
        mHeaders.put(Headers.P_ASSERTED_IDENTITY.ordinal(), new ArrayList<String>(Arrays.asList("P-Asserted-Identity")));
        mHeaders.put(Headers.P_EARLY_MEDIA.ordinal(), new ArrayList<String>(Arrays.asList("P-Early-Media")));
        mHeaders.put(Headers.P_ACCESS_NETWORK_INFO.ordinal(), new ArrayList<String>(Arrays.asList("P-Access-Network-Info")));
        mHeaders.put(Headers.SESSION_EXPIRES.ordinal(), new ArrayList<String>(Arrays.asList("Session-Expires")));
        mHeaders.put(Headers.PATH.ordinal(), new ArrayList<String>(Arrays.asList("Path")));
        mHeaders.put(Headers.ACCEPT.ordinal(), new ArrayList<String>(Arrays.asList("Accept")));
        mHeaders.put(Headers.ACCEPT_CONTACT.ordinal(), new ArrayList<String>(Arrays.asList("Accept-Contact")));
        mHeaders.put(Headers.CALL_ID.ordinal(), new ArrayList<String>(Arrays.asList("Call-ID", "i")));
        mHeaders.put(Headers.CSEQ.ordinal(), new ArrayList<String>(Arrays.asList("CSeq")));
        mHeaders.put(Headers.RSEQ.ordinal(), new ArrayList<String>(Arrays.asList("RSeq")));
        mHeaders.put(Headers.RACK.ordinal(), new ArrayList<String>(Arrays.asList("RAck")));
        mHeaders.put(Headers.MAX_FORWARDS.ordinal(), new ArrayList<String>(Arrays.asList("Max-Forwards")));
        mHeaders.put(Headers.SUPPORTED.ordinal(), new ArrayList<String>(Arrays.asList("Supported", "k")));
        mHeaders.put(Headers.REQUIRE.ordinal(), new ArrayList<String>(Arrays.asList("Require")));
        mHeaders.put(Headers.PROXY_REQUIRE.ordinal(), new ArrayList<String>(Arrays.asList("Proxy-Require")));
        mHeaders.put(Headers.VIA.ordinal(), new ArrayList<String>(Arrays.asList("Via", "v")));
        mHeaders.put(Headers.ROUTE.ordinal(), new ArrayList<String>(Arrays.asList("Route")));
        mHeaders.put(Headers.RECORD_ROUTE.ordinal(), new ArrayList<String>(Arrays.asList("Record-Route")));
        mHeaders.put(Headers.SERVICE_ROUTE.ordinal(), new ArrayList<String>(Arrays.asList("Service-Route")));
        mHeaders.put(Headers.ALLOW.ordinal(), new ArrayList<String>(Arrays.asList("Allow")));
        mHeaders.put(Headers.FEATURE_CAPS.ordinal(), new ArrayList<String>(Arrays.asList("Feature-Caps")));
        mHeaders.put(Headers.CONTENT_DISPOSITION.ordinal(), new ArrayList<String>(Arrays.asList("Content-Disposition")));
        mHeaders.put(Headers.SUBSCRIPTION_STATE.ordinal(), new ArrayList<String>(Arrays.asList("Subscription-State")));
        mHeaders.put(Headers.EVENT.ordinal(), new ArrayList<String>(Arrays.asList("Event", "o")));
        mHeaders.put(Headers.SECURITY_CLIENT.ordinal(), new ArrayList<String>(Arrays.asList("Security-Client")));
        mHeaders.put(Headers.SECURITY_SERVER.ordinal(), new ArrayList<String>(Arrays.asList("Security-Server")));
        mHeaders.put(Headers.SECURITY_VERIFY.ordinal(), new ArrayList<String>(Arrays.asList("Security-Verify")));
        mHeaders.put(Headers.CONTENT_TYPE.ordinal(), new ArrayList<String>(Arrays.asList("Content-Type", "c")));
        mHeaders.put(Headers.CONTENT_LENGTH.ordinal(), new ArrayList<String>(Arrays.asList("Content-Length", "l")));
        mHeaders.put(Headers.P_COM_SIEMENS_CALLING_PARTY_ID.ordinal(), new ArrayList<String>(Arrays.asList("P-Com.Siemens.Calling-Party-ID")));
        mHeaders.put(Headers.P_COM_SIEMENS_MAXIMUM_CHAT_SIZE.ordinal(), new ArrayList<String>(Arrays.asList("P-com.siemens.maximum-chat-size")));
        mHeaders.put(Headers.P_COM_SIEMENS_MAXIMUM_IM_SIZE.ordinal(), new ArrayList<String>(Arrays.asList("P-com.siemens.maximum-IM-size")));
        mHeaders.put(Headers.P_COM_SIEMENS_CHAT.ordinal(), new ArrayList<String>(Arrays.asList("P-com.siemens.chat")));
        
        mMappedContentType = new SparseArray<String>();
        mMappedContentType.put(CONTENT_TYPE_REGINFO_WITH_XML, "application/reginfo+xml");
        mMappedContentType.put(CONTENT_TYPE_CONFERENCE_INFO_WITH_XML, "application/conference-info+xml");
    }
    
    /**
     * Creates the shared parser lazily on the first call and returns that same instance
     * afterwards.
     */
    public static SipParser getInstance() {
        if (mInstance == null) {
            mInstance = new SipParser();
        }
        return mInstance;
    }
    
    /**
     * Returns null only for input with no first line, e.g. an empty string. Otherwise it returns
     * the message even when a header line was skipped, the body type was unmapped or XML parsing
     * failed, so callers may get a message without content.
     */
    public SipMessage parser(String rawMessage, final SipDirection direction, final ImsInetAddress local, final ImsInetAddress remote) {
        SipMessage message = new SipMessage(direction, local, remote);
        BufferedReader br = new BufferedReader(new StringReader(rawMessage));
        String line = "";
        
        ImsLog.logD(TAG, "direction: "+ direction);
        try {
            
            //add first line
            line = br.readLine();
            if (line != null) {
                message.addFirstLine(generateFirstLine(line));
            } else {
                ImsLog.logD(TAG, "invalid message. so first line is null.");
                return null;
            }
            
            //add sip headers
            while ((line = br.readLine()) != null) {
                // An empty line is the blank line that ends the header block; reading stops there
                // so the body is not taken for headers.
                if (!line.isEmpty()) {
                    try {
                        String[] headerAndParams = generateHeaderAndParameters(line);
                        Headers headerKey = getHeaderKey(headerAndParams);
                        message.add(MessageType.SIP_HEADERS, headerKey.ordinal(), headerAndParams[0], headerAndParams[1]);
                    } catch (SipParserException e) {
                        e.printStackTrace();
                    }
                } else {
                    ImsLog.logD(TAG, "met CRLF.");
                    break;                    
                }
            }
            
            // Must come after the header loop, because a response's method is read from its CSeq
            // header.
            if (!message.isRequest()) {
                message.findoutMethod();
            }
            
            //content
            if (message.hasContent()) {
                // Body lines are joined without line breaks, so "<a>" and "</a>" become "<a></a>".
                // This suits XML but drops the original line structure.
                StringBuilder contentRaw = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    ImsLog.logD(TAG, "line = "+ line);
                    contentRaw.append(line);
                }
                
                // The whole Content-Type value must equal a mapped MIME string apart from case. A
                // value carrying parameters such as ";charset=UTF-8" maps to unknown, and the body
                // is not attached.
                int contentType = mappedContentType(message.getSipHeader(Headers.CONTENT_TYPE));
                switch (contentType) {
                case CONTENT_TYPE_REGINFO_WITH_XML: // application/reginfo+xml
                case CONTENT_TYPE_CONFERENCE_INFO_WITH_XML: // application/conference-info+xml
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setIgnoringElementContentWhitespace(true);
                    // the body comes from the network: no DTDs or entity expansion
                    try {
                        // If the factory rejects this feature, the error is only printed and
                        // parsing goes on.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    dbf.setExpandEntityReferences(false);
                  
                    DocumentBuilder db = null;
                    try {
                        db = dbf.newDocumentBuilder();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    
                    try {
                        // The joined body is encoded as UTF-8 bytes for the DOM builder. On a SAX
                        // or IO error the message keeps no content.
                        Document doc = db.parse(new ByteArrayInputStream(contentRaw.toString().getBytes("UTF-8")));
                        // XmlContent keeps the type code, the raw text and the parsed document
                        // together.
                        message.addContent(new XmlContent(contentType, contentRaw.toString(), doc));                      
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    ImsLog.logE(TAG, "Unexpected contentType: "+ contentType);
                }
            }
            
            // toString is called for its logging side effect; it returns only the default object
            // string.
            ImsLog.logV(TAG, message.toString());
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return message;
    }
    
    /**
     * Scans mMappedContentType and returns the code whose MIME string matches, ignoring case. For
     * example, "Application/Reginfo+XML" gives CONTENT_TYPE_REGINFO_WITH_XML. No match, including
     * an absent header, gives CONTENT_TYPE_UNKNOWN.
     */
    private int mappedContentType(String contentType) {
        int retType = CONTENT_TYPE_UNKNOWN;
        for (int i=0; i < mMappedContentType.size(); i++) {
            retType = mMappedContentType.keyAt(i);
            String t = mMappedContentType.get(retType);
            if (t != null && t.equalsIgnoreCase(contentType)) {
                return retType;
            }
        }
        
        return CONTENT_TYPE_UNKNOWN;
    }
    
    /**
     * Reverse lookup for callers: returns the MIME string for a code, or null when the code is not
     * mapped.
     */
    public String getMappedContentType(int keyContentType) {
        return mMappedContentType.get(keyContentType);
    }
    
    /**
     * Fills a three-slot array with protocol version, request URI and method, the order
     * addFirstLine reads. Slots that get no token keep their placeholder text.
     */
    private String[] generateRequestLine(String line) {
        String[] rt = {"Protocol Ver", "Request-Uri", "UNKOWN_METHOD"};

        // tokens are stored from the end: method, request-uri, protocol version
        StringTokenizer st = new StringTokenizer(line, " ");
        while(st.hasMoreTokens()) {
            // When the line holds more than three space-separated tokens, the placeholder array is
            // returned as is.
            if (st.countTokens() > 3) {
                ImsLog.logE(TAG, "TODO: throw Exception");
                return rt;
            }
            String t = st.nextToken();
            if (t != null && !t.isEmpty()) {
                // The count left after taking a token is the slot. For "INVITE <uri> SIP/2.0" the
                // counts are 2, 1, 0, giving {"SIP/2.0", <uri>, "INVITE"}.
                rt[st.countTokens()] = t;
            }
        }
        
        if (DEBUG) {
            for (int j = 0; j < rt.length; j++) {
                ImsLog.logD(TAG, "generateRequestLine: ["+ rt[j] + "]");
            }
        }
        
        return rt;
    }
    
    /**
     * Splits only at the first space, so the reason phrase stays with the code: "SIP/2.0 200 OK"
     * gives {"SIP/2.0", "200 OK"}. Having two elements is what makes addFirstLine treat it as a
     * response.
     */
    private String[] generateStatusLine(String line) {
        String[] statusLine = line.split(" ", 2);
        if (statusLine == null) {
            return new String[]{"UNKNOWN", "UNKNOWN"};
        }
            
        if (DEBUG) {
            for (String s : statusLine) {
                ImsLog.logD(TAG, "generateStatusLine: ["+ s + "]");
            }
        }
        
        return statusLine;
    }

    /**
     * Only the first token decides: SIP/2.0 or HTTP/1.1, in any letter case, means a status line;
     * anything else is read as a request line.
     */
    private String[] generateFirstLine(String line) {
        String firstLineTokens[] = line.split(" ");
        if ("SIP/2.0".equalsIgnoreCase(firstLineTokens[0]) || "HTTP/1.1".equalsIgnoreCase(firstLineTokens[0])) { //status line
            return generateStatusLine(line);
        } else { //request line
            return generateRequestLine(line);
        }
    }
    
    /**
     * Splits at the first colon only, so values containing colons, such as URIs, stay whole:
     * "CSeq: 1 INVITE" gives {"CSeq", " 1 INVITE"}. The name is not trimmed, and the value keeps
     * its leading space until getSipHeader trims it.
     */
    private String[] generateHeaderAndParameters(String line) throws SipParserException {
        String[] headerAndParams = line.split(":", 2);
        if (headerAndParams.length < 2) {
            throw new SipParserException("["+ line +"] has invalid parameters");
        }
        
        ImsLog.logD(TAG, "generateHeaderAndParameters: ["+ headerAndParams[0] +" : "+ headerAndParams[1]+"]");
        if (headerAndParams[0] == null || headerAndParams[0].isEmpty()) {
            throw new SipParserException("["+ line +"] has invalid parameters");
        }

        return headerAndParams;
    }
    
    /**
     * Checks every Headers value against mHeaders with an exact, case-sensitive name match. Names
     * not found map to UNKNOWN, so all unrecognized headers share one key, and its MessageProperty
     * keeps the first such raw name.
     */
    private Headers getHeaderKey(String[] headerAndParams) throws SipParserException {
        for (Headers h : Headers.values()) {
            ArrayList<String> t = mHeaders.get(h.ordinal());
            if (t != null && t.contains(headerAndParams[0])) {
                return h; //find success
            }
        }
        
        ImsLog.logE(TAG, "Couldn't find header key ["+ headerAndParams[0] +"] will recognize by UNKNOWN");
        return Headers.UNKNOWN;
    }
}
