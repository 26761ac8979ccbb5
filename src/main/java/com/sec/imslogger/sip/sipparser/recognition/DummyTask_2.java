/*
 * Placeholder recognition task that logs its run against the reconizer and nothing else. Its
 * result list stays empty, so debug output always shows it as PASS.
 */
package com.sec.imslogger.sip.sipparser.recognition;

import com.google.inject.Inject;
import com.sec.imslogger.sip.sipparser.recognition.interfaces.IRecongnitionExecutor;
import com.sec.imslogger.util.ImsLog;

import java.util.List;

public class DummyTask_2 extends BaseTask implements IRecongnitionExecutor{
	private static final String TAG = DummyTask_2.class.getSimpleName() + "$_rapis";

	/**
	 * An empty constructor marked for injection, used when RegisterReconizer requests an instance.
	 */
	@Inject
	public DummyTask_2() {
	}

	@Override
	public BaseReconizer executeRecongnition(BaseReconizer reconizer) {
		ImsLog.logD(TAG, reconizer.toString() + " running with " + toString());

		return reconizer;
	}

	@Override
	public List<ResultElement> getRecongnitionResult() {
		return getResultElementList();
	}
}
