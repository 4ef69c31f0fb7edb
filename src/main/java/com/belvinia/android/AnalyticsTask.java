/*
 * Runs one analytics step off the calling thread, chosen by an action code. Codes 0 to 3 each call
 * a method of the Analytics singleton with the context, and code 3 also passes the stored event
 * fields; any other code does nothing.
 */
package com.belvinia.android;

import android.content.Context;

public final class AnalyticsTask extends Thread {
	private Context context;
	private String eventId;
	private String eventLabel;
	private String eventValue;
	private int eventCount;
	private boolean eventFlag;

	private int action;
	/**
	 * Shared by every task, so steps started from different threads run one at a time, though in
	 * no guaranteed order.
	 */
	private static final Object lock = new Object();

	public AnalyticsTask(Context context, int action) {
		this.context = context;
		this.action = action;
	}

	/** A task that records an event (action 3) from these event fields. */
	public AnalyticsTask(Context context, String eventId, String eventLabel, String eventValue,
			int eventCount, boolean eventFlag) {
		this(context, 3);
		this.eventId = eventId;
		this.eventLabel = eventLabel;
		this.eventValue = eventValue;
		this.eventCount = eventCount;
		this.eventFlag = eventFlag;
	}

	@Override
	public final void run() {

		// Any exception from the chosen step is printed and the thread then ends, with no retry.
		try {
			synchronized (lock) {
				if (action == 0) {
					Analytics.getInstance().saveErrorLog(context);
				} else if (action == 1) {
					AnalyticsLog.log("BelviniaAnalytics", "调用了 CODE_PAUSE");
					Analytics.getInstance().recordActivityDuration(context);
				} else if (action == 2) {
					AnalyticsLog.log("BelviniaAnalytics", "调用了 CODE_RESUME");
					Analytics.getInstance().checkSession(context);
				} else if (action == 3) {
					Analytics.getInstance().recordEvent(context, eventId,
							eventLabel, eventValue, eventCount, eventFlag);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
