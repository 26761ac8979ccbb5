/*
 * Builds the task list for a REGISTER message. Task instances come from the application's
 * injector, so their constructor dependencies are filled in.
 */
package com.sec.imslogger.sip.sipparser.recognition;

import com.google.inject.Injector;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.sip.sipparser.SipMessage;
import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;

public class RegisterReconizer extends BaseReconizer {
	private static final String TAG = RegisterReconizer.class.getSimpleName() + "$_rapis";
	private final Injector mInjector = ImsLoggerApplication.getInjector();

	public RegisterReconizer(SipMessage sipMessage) {
		mSipMessage = sipMessage;

		AddTask(mInjector.getInstance(DummyTask_1.class));
		AddTask(mInjector.getInstance(DummyTask_2.class));

		// The CSeq value starts with the sequence number, so "1 REGISTER" gives "1" and adds the
		// initial-registration checks, while "2 REGISTER" skips them.
		String cseq = mSipMessage.getSipHeader(IMessageAttributes.Headers.CSEQ).split(" ", 2)[0].trim();
		if (cseq.equals("1")) {
			AddTask(mInjector.getInstance(ConformanceRequirement_8_1_InitialRegistration.class));
		}
	}

	@Override
	public String toString() {
		return "ReconizerName[" + mReconizerName + "]";
	}
}
