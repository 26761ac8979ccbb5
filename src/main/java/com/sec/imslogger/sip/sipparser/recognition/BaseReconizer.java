/*
 * Holds one SIP message and an ordered list of recognition tasks to run against it. Subclasses set
 * mSipMessage and register tasks with AddTask in their constructor. execute then hands this object
 * to each task in insertion order, and debugPrintBaseReconizer afterwards logs every task's
 * collected results.
 */
package com.sec.imslogger.sip.sipparser.recognition;

import com.sec.imslogger.sip.sipparser.SipMessage;
import com.sec.imslogger.sip.sipparser.recognition.interfaces.IRecongnitionExecutor;
import com.sec.imslogger.util.ImsLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseReconizer {
	private static final String TAG = BaseReconizer.class.getSimpleName() + "$_rapis";

	/**
	 * Tasks run in the order they were added, and a task added twice runs twice.
	 */
	private final List<IRecongnitionExecutor> mTaskList = new LinkedList<IRecongnitionExecutor>();
	protected SipMessage mSipMessage;

	// for debug
	protected String mReconizerName = getClass().getSimpleName();

	protected void AddTask(IRecongnitionExecutor task) {
		mTaskList.add(task);
	}

	protected void execute() {
		for (Iterator<IRecongnitionExecutor> iterator = mTaskList.iterator(); iterator.hasNext();) {
			IRecongnitionExecutor element = iterator.next();
			element.executeRecongnition(this);
		}
	}

	public SipMessage getSipMessage() {
		return mSipMessage;
	}

	public void debugPrintBaseReconizer()
	{
		ImsLog.logD(TAG, "debugPrintBaseReconizer()");

		for (Iterator<IRecongnitionExecutor> iterator = mTaskList.iterator(); iterator.hasNext();) {
			IRecongnitionExecutor element = iterator.next();
			BaseTask task = element.getBaseTask();
			task.debugPrintResultElementList();
		}
	}
}
