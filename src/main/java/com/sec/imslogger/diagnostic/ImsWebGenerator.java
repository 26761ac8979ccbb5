/*
 * Renders one diagnostic item as a standalone HTML page for display. setItem stores the item and
 * derives the colour bar, the address line and the raw body. getHtmlData then escapes the body,
 * wraps matched SIP headers and parameters in styled tags, and builds the page around it, adding a
 * content and judgment section when the stage allows. One shared instance holds this state between
 * the two calls, so setItem with a non-null item must come before getHtmlData, and each new item
 * overwrites the last.
 */
package com.sec.imslogger.diagnostic;

import android.text.TextUtils;

import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.interfaces.ISipRegex;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.sip.sipparser.SipMessage;
import com.sec.imslogger.sip.sipparser.XmlContent;
import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;
import com.sec.imslogger.util.ImsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ImsWebGenerator {
		private static final String TAG = ImsWebGenerator.class.getSimpleName() + "$_rapis";			
		/**
		 * Created by getInstance and shared by all of its callers.
		 */
		private static ImsWebGenerator mInstance; 
		/**
		 * Raw message text of the current item; it is escaped and highlighted only when the page
		 * is built.
		 */
		private String mHtmlString;
		private ImsDiagnosticItem mItem;
		private final IStageSpecific mStageSpec = ImsLoggerApplication.getInjector().getInstance(IStageSpecific.class);
		
		/**
		 * Address or title line shown under the colour bar; setItem sets it, and setLayout1Text
		 * can override it afterwards.
		 */
		private String mLayout1Text;
		/**
		 * CSS colour of the 4px bar: one value for outgoing items and another for every other
		 * direction.
		 */
		private String mLayout1Color;	
		
		/**
		 * Defines formatXml, which breaks the text between adjacent tags onto separate lines and
		 * then indents each line two spaces per open level. The level rises after a line that
		 * opens a tag that is not self-closing, and falls on a line that starts with a closing
		 * tag. It calls jQuery.each, so jQuery must be loaded first.
		 */
		private static final String JS_FORMATXML = 
				 "<script>\n"
		            +"function formatXml(xml) {\n"
		                +"var formatted = '';\n"
		                +"var reg = /(>)(<)(\\/*)/g;\n"
		                +"\n"
		                +"xml = xml.replace(reg, '$1\\r\\n$2$3');\n"
		                +"var pad = 0;\n"
		                +"jQuery.each(xml.split('\\r\\n'), function(index, node) {\n"
		                +"var indent = 0;\n"
		                +"\n"
		                +"if (node.match( /.+<\\/\\w[^>]*>$/ )) { indent = 0; }\n"
		                +"else if (node.match( /^<\\/\\w/ )) {\n"
		                + "    if (pad != 0) { pad -= 1; } }\n"
		                +"else if (node.match( /^<\\w[^>]*[^\\/]>.*$/ )) { indent = 1; }\n"
		                +"else { indent = 0; }\n"
		                +"\n"
		                +"var padding = '';\n"
		                +"for (var i = 0; i < pad; i++) { padding += '  '; }\n"
		                +"\n"
		                +"formatted += padding + node + '\\r\\n';"
		                +"pad += indent;\n"
		                +"});\n"
		                +"return formatted;\n"
		                +"}\n"
		                +"</script>\n"
		                +"\n";		
		
		/**
		 * Loads jQuery from the app's bundled assets, so the page only works where that file URL
		 * resolves.
		 */
		private static final String JS = "<script src=\"file:///android_asset/jquery-1.11.2.min.js\"></script>";
		
		// CSS Style
		private static final String CSS_STYLE = "<head>\n"
											  + "<meta name=\"viewport\" content=\"user-scalable=yes, initial-scale=1.0, maximum-scale=1.3, minimum-scale=0.5, width=device-width\"/>\n"
											  + JS + "<style type=\"text/css\">\n"
		                                      + "* {-webkit-text-size-adjust:none;}\n"
		                                      + "p {font-size:9pt; color:white; -webkit-text-size-adjust:none}\n"
		   								      + "pre {font-size:9pt; color:white; -webkit-text-size-adjust:none}\n"
		                                      + "s1 {font-size:9pt; font-weight:bold; color:Tomato}\n"
		                                      + "s2 {font-size:9pt; font-weight:bold; color:DodgerBlue}\n"
		                                      + "s3 {font-size:9pt; font-weight:bold; color:mediumspringgreen}\n"
		                                      + "s4 {font-size:9pt; font-weight:bold; color:mediumorchid}\n"
		                                      + "s5 {font-size:9pt; font-weight:bold; color:orangered}\n"
		                                      + "#header { background-color:#333333; color:white; text-align:center; padding:3px; width:1100px }\n"
		                                      + "</style>\n"
		                                      + "</head>";                                            
		
		/**
		 * Highlight rules that parseWithRegex applies in list order, with each value used as a
		 * regex. HEADER and HEADER_FOR_IPSEC values match only at the start of a line, while
		 * PARAMETER types match anywhere. The type picks the tag (s1 headers, s3 IPsec, s2, s4 and
		 * s5 for the parameter groups), and each tag is coloured by CSS_STYLE.
		 */
		private static final List<ISipRegex> mSipRegexList = new ArrayList<ISipRegex>() {
			private static final long serialVersionUID = -6061827675860773784L;
			{
			add(new SipRegex("Expires:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("Session-Expires:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("x:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("Contact:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("m:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("m=", ISipRegex.TYPE.HEADER));
			add(new SipRegex("Authorization:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("P-Early-Media:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("CSeq:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("RSeq:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("RAck:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("From:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("f:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("t:", ISipRegex.TYPE.HEADER));
			add(new SipRegex("Security-Verify:", ISipRegex.TYPE.HEADER_FOR_IPSEC));
			add(new SipRegex("Security-Client:", ISipRegex.TYPE.HEADER_FOR_IPSEC));
			add(new SipRegex("Security-Server:", ISipRegex.TYPE.HEADER_FOR_IPSEC));
			add(new SipRegex("expires", ISipRegex.TYPE.PARAMETER_1));
			add(new SipRegex("mmtel", ISipRegex.TYPE.PARAMETER_1));
			add(new SipRegex("video", ISipRegex.TYPE.PARAMETER_1));
			add(new SipRegex("smsip", ISipRegex.TYPE.PARAMETER_1));
			add(new SipRegex("connected", ISipRegex.TYPE.PARAMETER_2));
			add(new SipRegex("disconnected", ISipRegex.TYPE.PARAMETER_2));
			add(new SipRegex("disconnecting", ISipRegex.TYPE.PARAMETER_2));
			add(new SipRegex("inactive", ISipRegex.TYPE.PARAMETER_2));
			add(new SipRegex("sendonly", ISipRegex.TYPE.PARAMETER_2));
			add(new SipRegex("recvonly", ISipRegex.TYPE.PARAMETER_2));
			add(new SipRegex("sendrecv", ISipRegex.TYPE.PARAMETER_2));
			add(new SipRegex("transport=TCP", ISipRegex.TYPE.PARAMETER_3));
			add(new SipRegex("transport=UDP", ISipRegex.TYPE.PARAMETER_3));
			add(new SipRegex("sec-agree", ISipRegex.TYPE.PARAMETER_FOR_IPSEC));
			add(new SipRegex("port-c", ISipRegex.TYPE.PARAMETER_FOR_IPSEC));
			add(new SipRegex("port-s", ISipRegex.TYPE.PARAMETER_FOR_IPSEC));
			}
		};

		/**
		 * Escapes angle brackets first, so the SIP text's own <...> shows as text and only the
		 * tags added afterwards act as markup. Each rule then rewrites the whole text, and later
		 * rules see the earlier tags. Example: "\r\nCSeq: 1 INVITE" becomes "\r\n<s1>CSeq:</s1> 1
		 * INVITE".
		 */
		String parseWithRegex(String beforeTailCharList) {
			String htmlText = beforeTailCharList.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
			for (ISipRegex entry : mSipRegexList) {
				switch (entry.getType()) {
				case HEADER:
					// The match consumes the line break, so the replacement puts it back before
					// the tag.
					htmlText = Pattern.compile("\\r\\n" + entry.getValues()).matcher(htmlText).replaceAll("\r\n<s1>" + entry.getValues() + "</s1>");
					break;
				case HEADER_FOR_IPSEC:
					htmlText = Pattern.compile("\\r\\n" + entry.getValues()).matcher(htmlText).replaceAll("\r\n<s3>" + entry.getValues() + "</s3>");
					break;
				case PARAMETER_1:
					htmlText = Pattern.compile(entry.getValues()).matcher(htmlText).replaceAll("<s2>" + entry.getValues() + "</s2>");
					break;
				case PARAMETER_2:
					htmlText = Pattern.compile(entry.getValues()).matcher(htmlText).replaceAll("<s4>" + entry.getValues() + "</s4>");
					break;
				case PARAMETER_3:
					htmlText = Pattern.compile(entry.getValues()).matcher(htmlText).replaceAll("<s5>" + entry.getValues() + "</s5>");
					break;
				case PARAMETER_FOR_IPSEC:
					htmlText = Pattern.compile(entry.getValues()).matcher(htmlText).replaceAll("<s3>" + entry.getValues() + "</s3>");
 					break;
				default:
					break;
				}
			}
			return buildXtml(htmlText);
		}
		
		/**
		 * The page runs in this order: head with styles and jQuery, title bar, colour bar, address
		 * line, then the highlighted body inside pre, so that line breaks and spacing are kept.
		 */
		private String buildXtml(String htmlText) {
			final StringBuilder mBuilder = new StringBuilder();
			
			mBuilder.append("<!DOCTYPE html>\n<html>\n")
			.append(CSS_STYLE + "\n") 
			.append("<body>\n") 
			.append("<div id=\"header\"> <h1>" + getTitleFromMessageType() + "</h1> </div>\n\n")
			.append("<div id=\"asd\" style=\"background-color:" + mLayout1Color + "; height:4px; width:1100px\"></div>")
			.append("<div>\n")
			.append("<pre>\n") 
			.append(mLayout1Text + "<Br><Br>\n")
			.append(htmlText + "</pre>\n")
			.append("</div>\n\n");

			// The judgment part appears only when the stage allows it and the item carries a
			// parsed message.
			SipMessage message = mItem.mSipMessage;
			if (mStageSpec.isAvailableJudgment() && message != null) {
				if (message.hasContent()) {
					// Only reginfo XML content is shown, via toHtmlString. Other content types are
					// logged and left out, while the message result below is still appended.
					switch (message.getContentType()) {
					case IMessageAttributes.CONTENT_TYPE_REGINFO_WITH_XML:
						XmlContent content = (XmlContent) message.getContent();
						mBuilder
						.append("<div id=\"header\"> <h1>Content</h1> </div>\n")
						.append("<pre id=\"content\">\n")
						.append(content.toHtmlString())
						.append("</pre>\n");
						break;
					default:
						ImsLog.logE(TAG, "Unexpected contentType: " + message.getContentType());
						break;
					}
				}
				mBuilder.append(message.getMessageResultAsXtml());
			}
			mBuilder.append("</body></html>");
			return mBuilder.toString();
		}
		
		public String getTitleFromMessageType() {
			// Stack events are titled DM Stack; every other type, network and ACS events included,
			// is titled Raw Signal.
			if (mItem.getType() == ImsDiagnosticManager.STACK_EVENT) {
				return "DM Stack";
			} else {
				return "Raw Signal";
			}
		}
		
		/**
		 * Creates the shared instance on the first call and returns that same one afterwards.
		 */
		public static ImsWebGenerator getInstance() {
			if (mInstance == null){
				mInstance = new ImsWebGenerator();
			}
			return mInstance;
		}
			
		/**
		 * A null item clears mItem but keeps the colour, text and body of the previous item.
		 */
		public void setItem(ImsDiagnosticItem item) {
			mItem = item;
			if (mItem != null) {
				if (mItem.getDirection() == ImsDiagnosticManager.OUTGOING) {
					mLayout1Color = "#FF4848";
				} else {
					mLayout1Color = "#489CFF";
				}

				// Only SIP message types get an address line: the local and remote addresses
				// joined by <<< for INCOMMING and by >>> for any other direction. Stack events
				// show their title, and other types show no line.
				switch (item.getType()) {
				case ImsDiagnosticManager.NORMAL: // fall through
				case ImsDiagnosticManager.RETRY: // fall through
				case ImsDiagnosticManager.RETRANS: // fall through
				case ImsDiagnosticManager.NORSP:
					if (item.getDirection() == ImsDiagnosticManager.INCOMMING) {
						mLayout1Text = item.getLocalAddr() + " <<< " + item.getRemoteAddr();
					} else {
						mLayout1Text = item.getLocalAddr() + " >>> " + item.getRemoteAddr();
					}
					break;
				case ImsDiagnosticManager.STACK_EVENT: // dm_stack
					mLayout1Text = item.getTitle();
					break;
				default:
					mLayout1Text = "";
					break;
				}
			
				// Stored raw; escaping and highlighting wait until getHtmlData.
				mHtmlString = mItem.mSip;
			}
		}
		
		public String getHtmlData() {
			// The body set by setItem is escaped, highlighted and wrapped on every call, so a
			// repeated call never works on an already rendered page. A null or empty body gives a
			// page with header and address line and no message text.
			return parseWithRegex(TextUtils.isEmpty(mHtmlString) ? "" : mHtmlString);
		}
		
		/**
		 * Overrides the line chosen by setItem, so it takes effect only when called after setItem.
		 */
		public void setLayout1Text(String text) {
			mLayout1Text = text;
		}
	}
