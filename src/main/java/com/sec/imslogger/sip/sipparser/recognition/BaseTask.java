/*
 * Base for recognition tasks: it collects the ResultElement entries a task records while checking
 * a message and logs them on request. When nothing was recorded it prints a single PASS line
 * instead.
 */
package com.sec.imslogger.sip.sipparser.recognition;

import com.sec.imslogger.util.ImsLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseTask {
	private static final String TAG = BaseTask.class.getSimpleName() + "$_rapis";

	private final List<ResultElement> mResultElementList = new LinkedList<ResultElement>();

	/**
	 * Identifies the task instance in log lines and result text, for example "DummyTask_1[12345]".
	 */
	public String toString() {
		return this.getClass().getSimpleName() + "[" + hashCode() + "]";
	}

	protected void addResultElement(ResultElement element) {
		mResultElementList.add(element);
	}

	/**
	 * Lets code that holds only the executor interface reach this task's result list for printing.
	 */
	public BaseTask getBaseTask() {
		return this;
	}

	protected List<ResultElement> getResultElementList() {
		return mResultElementList;
	}

	public void debugPrintResultElementList() {
		if (mResultElementList.size() < 1) {
			ImsLog.logD(TAG, "[PASS] " + toString() + ": has not any failure testcase");
		} else {
			for (Iterator<ResultElement> iterator = mResultElementList.iterator(); iterator.hasNext();) {
				ResultElement element = iterator.next();
				ImsLog.logD(TAG, element.toString());
			}
		}
	}
}
