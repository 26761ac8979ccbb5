/*
 * Checks an initial REGISTER, which the reconizer adds only for CSeq 1, and records each failure
 * as a ResultElement on this task. executeRecongnition first runs the identity check that matches
 * the SIM: without an ISIM it records an UNKNOWN entry, and with one it verifies that an IMPU and
 * a home domain can be read. It then checks the message's From, To, Via and Request-URI against
 * that IMPU and domain. The helpers util_getImpu and util_getHomeNetworkDomain read the SIM
 * through the injected controller and may record failures themselves, so each call can add
 * entries.
 */
package com.sec.imslogger.sip.sipparser.recognition;

import com.google.inject.Inject;
import com.sec.imslogger.modules.ImsInetAddress;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.sip.sipparser.SipMessage;
import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;
import com.sec.imslogger.sip.sipparser.recognition.interfaces.IRecongnitionExecutor;
import com.sec.imslogger.util.ImsLog;
import com.sec.imslogger.utils.interfaces.ISimController;

import java.util.List;

public class ConformanceRequirement_8_1_InitialRegistration extends BaseTask implements IRecongnitionExecutor {
	private static final String TAG = ConformanceRequirement_8_1_InitialRegistration.class.getSimpleName() + "$_rapis";
	private ISimController mSimController = null;
	private IStageSpecific mStageSpec = null;

	@Inject
	public ConformanceRequirement_8_1_InitialRegistration(ISimController controller, IStageSpecific stageSpec){
		ImsLog.logD(TAG, "ConformanceRequirement_8_1_InitialRegistration()");
		mSimController = controller;
		mStageSpec = stageSpec;
	}

	@Override
	public BaseReconizer executeRecongnition(BaseReconizer reconizer) {
		ImsLog.logD(TAG, reconizer.toString() + " running with " + toString());

		if (!mSimController.hasIsim()) {
			task_TS24229_clause_C2(reconizer);
		} else {
			task_TS24229_clause_5111A(reconizer);
		}

		task_TS24229_clause_51121(reconizer);

		return reconizer;
	}

	@Override
	public List<ResultElement> getRecongnitionResult() {
		return getResultElementList();
	}


	/**
	 * With an ISIM it picks impus[1] when the array has two or more entries and impus[0]
	 * otherwise, so {a, b, c} gives b. A null array records a failure and returns "", and a null
	 * or empty chosen entry records a failure and is returned as is. Without an ISIM it returns
	 * null and records nothing.
	 */
	private String util_getImpu(String taskName)
	{
		mSimController.getImsi();
		String[] impus = mSimController.getImpus();

		if (mSimController.hasIsim()) {
			String impu = "";
			if (impus == null) {
				String reason = "UICC contains ISIM but doesn't contain any IMPU in ISIM.";
				addResultElement(new ResultElement(this, taskName, reason));
			} else {
				if (impus.length > 1) {
					impu = impus[1];
				} else {
					impu = impus[0];
				}

				if (impu == null || impu.isEmpty()) {
					String reason = "Failed that getting impu from ISIM.";
					addResultElement(new ResultElement(this, taskName, reason));
				}
			}

			return impu;
		}else {
			return null;
		}
	}

	private String util_getHomeNetworkDomain(String taskName)
	{
		if (mSimController.hasIsim()) {
			String impu = util_getImpu(taskName);
			String domain = "unknown.domain";

			if ("unknown.domain".equals(domain) && impu != null) {
				int pos = impu.indexOf('@');
				if (pos < 0) {
					String reason = "UICC contains ISIM but doesn't contain DOMAIN in IMPU.";
					addResultElement(new ResultElement(this, taskName, reason));
					return null;
				} else {
					domain = impu.substring(pos + 1);
				}
			}

			return domain;
		} else {
			return null;
		}
	}

	/**
	 * Used when the UICC has no ISIM: it records an UNKNOWN entry with an empty reason and returns
	 * false, since result starts false and nothing sets it.
	 */
	private boolean task_TS24229_clause_C2(BaseReconizer reconizer){
		boolean result = false;
		// The empty anonymous class reports its enclosing method through reflection, giving
		// "task_TS24229_clause_C2", which is then used as the check name.
		ImsLog.logD(TAG, "started testcase " + new Object(){}.getClass().getEnclosingMethod().getName() + " with " + reconizer.getSipMessage().hashCode());

		if (!result) {
			String taskName = new Object() {}.getClass().getEnclosingMethod().getName();
			addResultElement(new ResultElement(this, taskName, ResultElement.ResultType.UNKNOWN, ""));

		}

		ImsLog.logD(TAG, "ended testcase " + new Object(){}.getClass().getEnclosingMethod().getName() + " with " + reconizer.getSipMessage().hashCode());
		return result;
	}

	/**
	 * Used when an ISIM is present; it passes only if both an IMPU and a home domain could be
	 * derived. The helpers record the individual failures, and this method adds none of its own.
	 */
	private boolean task_TS24229_clause_5111A(BaseReconizer reconizer) {
		boolean result = true;

		String taskName = new Object() {}.getClass().getEnclosingMethod().getName();
		ImsLog.logD(TAG, "started " + taskName + " with " + reconizer.getSipMessage().hashCode());

		String impu = util_getImpu(taskName);
		// This calls util_getImpu again internally, so an IMPU failure is recorded a second time
		// under this check's name.
		String domain = util_getHomeNetworkDomain(taskName);


		if (impu == null || impu.isEmpty()) {
			result = false;
		}

		if (domain == null || domain.isEmpty()) {
			result = false;
		}

		ImsLog.logD(TAG, taskName + " with impu:" + impu);
		ImsLog.logD(TAG, taskName + " with domain:" + domain);
		ImsLog.logD(TAG, taskName + " with passed:" + result);

		ImsLog.logD(TAG, "ended " + taskName + " with " + reconizer.getSipMessage().hashCode());
		return result;
	}

	/**
	 * Sets result false and records a reason for each failed rule, then goes on to later rules;
	 * only a missing Via returns at once. A null IMPU (no ISIM) skips the From and To content
	 * comparison.
	 */
	private boolean task_TS24229_clause_51121(BaseReconizer reconizer) {
		boolean result = true;

		String taskName = new Object() {}.getClass().getEnclosingMethod().getName();
		ImsLog.logD(TAG, "started " + taskName + " with " + reconizer.getSipMessage().hashCode());

		String impu = util_getImpu(taskName);

		SipMessage sipMessage = reconizer.getSipMessage();

		// a) a From header field set to the SIP URI that contains the public user identity to be registered;
		String from = sipMessage.getSipHeader(IMessageAttributes.Headers.FROM);

		if (from == null || from.isEmpty()) {
			String reason = "From header is not exist.";
			String task = new Object() {}.getClass().getEnclosingMethod().getName();
			addResultElement(new ResultElement(this, task, reason));
			result = false;
		} else {
			// Passes if the IMPU text appears anywhere in the header, including the display name
			// or parameters. Without an ISIM there is no IMPU to compare, so the check is skipped.
			if (impu != null && !from.contains(impu)) {
				String reason = "a) a From header field set to the SIP URI that contains the public user identity to be registered;";
				String task = new Object() {}.getClass().getEnclosingMethod().getName();
				addResultElement(new ResultElement(this, task, reason));
				result = false;
			}
		}

		// b) a To header field set to the SIP URI that contains the public user identity to be registered;
		String to = sipMessage.getSipHeader(IMessageAttributes.Headers.TO);

		if (to == null || to.isEmpty()) {
			String reason = "To header is not exist.";
			String task = new Object() {}.getClass().getEnclosingMethod().getName();
			addResultElement(new ResultElement(this, task, reason));
			result = false;
		} else {
			if (impu != null && !to.contains(impu)) {
				String reason = "b) a To header field set to the SIP URI that contains the public user identity to be registered;";
				String task = new Object() {}.getClass().getEnclosingMethod().getName();
				addResultElement(new ResultElement(this, task, reason));
				result = false;
			}
		}

		// The Via and Request-URI rules apply only to requests, so a response is judged on From
		// and To alone.
		if (sipMessage.isRequest()) {
			// d) a Via header field set to include the sent-by field containing the IP address or FQDN of the UE and the port number where the UE
			// expects to receive the response to this request when UDP is used.
			String via = sipMessage.getSipHeader(IMessageAttributes.Headers.VIA);
			if (via == null || via.isEmpty()) {
				String reason = "Via header is not exist.";
				String task = new Object() {}.getClass().getEnclosingMethod().getName();
				addResultElement(new ResultElement(this, task, reason));
				return false;
			}

			// The first Via token is the protocol: "SIP/2.0/UDP" splits into SIP, 2.0 and UDP, so
			// transport[2] is the transport name.
			String[] transport = via.split(" ", 2)[0].split("/", 3);

			ImsInetAddress localAddress = sipMessage.getLocalAddress();
			String sentBy = null;

			if (localAddress.getIpAddressType() == ImsInetAddress.IpType.IPv4) {
				sentBy = localAddress.getIpAddress() + ":" + localAddress.getPort();
			} else if (localAddress.getIpAddressType() == ImsInetAddress.IpType.IPv6) {
				sentBy = "[" + localAddress.getIpAddress() + "]" + ":" + localAddress.getPort();
			}

			if (!via.contains(sentBy)) {
				String reason = "d) a Via header field set to include the sent-by field containing the IP address or FQDN of the UE and the port number where "
						+ "the UE expects to receive the response to this request when UDPis used.";
				String task = new Object() {}.getClass().getEnclosingMethod().getName();
				addResultElement(new ResultElement(this, task, reason));
				result = false;
			}

			// d) For the UDP, the UE shall also include a "rport" header field parameter with no value in the Via header field.
			if (transport[2].equalsIgnoreCase("UDP")) {
				// This passes whenever the text "rport" appears anywhere in the Via header.
				if (!via.contains("rport")) {
					String reason = "d) For the UDP, the UE shall also include a \"rport\" header field parameter with no value in the Via header field.";
					String task = new Object() {}.getClass().getEnclosingMethod().getName();
					addResultElement(new ResultElement(this, task, reason));
					result = false;
				}
			}
		}

		if (sipMessage.isRequest()) {
			// f) a Request-URI set to the SIP URI of the domain name of the home network used to address the REGISTER request;
			String requestUri = sipMessage.getRequestUri();
			String homeNetworkDomain = util_getHomeNetworkDomain(taskName);

			// A missing Request-URI is recorded here and then skipped by the null test below, so
			// it yields one entry.
			if (requestUri == null || requestUri.isEmpty()) {
				String reason = "Request-Uri is not exist.";
				String task = new Object() {}.getClass().getEnclosingMethod().getName();
				addResultElement(new ResultElement(this, task, reason));
				result = false;
			}

			// With home domain "ims.example.org", the Request-URI must contain
			// "sip:ims.example.org". Without a known home domain there is nothing to compare.
			String domain = "sip:" + homeNetworkDomain;

			if (requestUri != null && homeNetworkDomain != null && !requestUri.contains(domain)) {
				String reason = "f) a Request-URI set to the SIP URI of the domain name of the home network used to address the REGISTER request;";
				String task = new Object() {}.getClass().getEnclosingMethod().getName();
				addResultElement(new ResultElement(this, task, reason));
				result = false;
			}
		}

		ImsLog.logD(TAG, "ended " + taskName + " with " + reconizer.getSipMessage().hashCode());

		return result;
	}

}
