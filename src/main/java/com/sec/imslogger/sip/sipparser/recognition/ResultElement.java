/*
 * One recorded outcome of a task check, holding the task, the check name, a result type and a
 * reason text.
 */
package com.sec.imslogger.sip.sipparser.recognition;

public class ResultElement {
	String mTaskName = "";
	BaseTask mBaseTask = null;
	ResultType mResultType = ResultType.UNKNOWN;
	String mReason = "";

	public enum ResultType {
		UNKNOWN, WARRING, FAILURE, PASS
	}

	/**
	 * Without an explicit type, the entry counts as a FAILURE.
	 */
	public ResultElement(BaseTask task, String taskName, String reason) {
		mTaskName = taskName;
		mBaseTask = task;
		mResultType = ResultType.FAILURE;
		mReason = reason;
	}

	public ResultElement(BaseTask task, String taskName, ResultType result, String reason) {
		mTaskName = taskName;
		mBaseTask = task;
		mResultType = result;
		mReason = reason;
	}

	/**
	 * Formats as type, task, check name and reason, for example "[FAILURE] Task[42]:task_x:From
	 * header is not exist."
	 */
	public String toString() {
		return "[" + mResultType + "] " + mBaseTask.toString() + ":" + mTaskName + ":" + mReason;
	}
}
