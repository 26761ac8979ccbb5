/*
 * Entry point for checking one parsed SIP message: it picks reconizers by SIP method, runs each
 * one's tasks and logs their results. Only REGISTER messages get a reconizer; any other method
 * leaves the list empty, so nothing is checked.
 */
package com.sec.imslogger.sip.sipparser.recognition;

import com.sec.imslogger.sip.sipparser.SipMessage;
import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;
import com.sec.imslogger.util.ImsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageRecognizer {
	private static final String TAG = MessageRecognizer.class.getSimpleName() + "$_rapis";

	public boolean recognition(SipMessage sipMessage)
	{
		List<BaseReconizer> reconizerList = new ArrayList<BaseReconizer>();

		if (sipMessage.getMethod() == IMessageAttributes.SipMethod.REGISTER) {
			reconizerList.add(new RegisterReconizer(sipMessage));
		}

		ImsLog.logD(TAG, "start work tasks");

		// work!!
		executeTask(reconizerList);

		ImsLog.logD(TAG, "done work tasks");

		// Returns true whatever the checks found; failures appear only in the debug log.
		return true;
	}

	public String getResult()
	{
		return "";
	}

	public void executeTask(List<BaseReconizer> reconizerList)
	{
		for (Iterator<BaseReconizer> iterator = reconizerList.iterator(); iterator.hasNext();) {
			BaseReconizer baseReconizer = iterator.next();

			baseReconizer.execute();
			baseReconizer.debugPrintBaseReconizer();
		}
	}
}
