package com.fyber.sdk.wrapper;

import com.sponsorpay.advertiser.SponsorPayAdvertiser;
import com.sponsorpay.utils.SponsorPayLogger;

public class FYBAirRewardedActionWrapper extends FYBAirAsynchronousBridge {
	public static final String TAG = "FYB.RewardedActionWrapper";
	public static final FYBAirRewardedActionWrapper INSTANCE = new FYBAirRewardedActionWrapper("");
	
	/*
	 ***********************************************************
	 * Constructor
	 ***********************************************************
	 */
	
	public FYBAirRewardedActionWrapper(String listenerObjectName) {
		this.setListenerObjectName(listenerObjectName);
	}
	
	/*
	 ***********************************************************
	 * Exposed Publisher Logic methods
	 ***********************************************************
	 */
	
	/**
	 * Passes the action completion report to {@link SponsorPayAdvertiser} on the main thread
	 * @param credentialsToken key of the credentials
	 * @param actionId: the Action ID to be sent to the server
	 */
	public void reportActionCompletion(final String credentialsToken, final String actionId) {
		// Posted to the main thread and returns before the report is made. Credentials are
		// resolved when the runnable runs. Failures become exception events, and no success event
		// is ever sent.
		runOnMainThread(new Runnable() {
			public void run(){
				try {
                    SponsorPayAdvertiser.reportActionCompletion(getCredentials(credentialsToken), actionId);
				} catch (Exception e) {
					sendNativeException(e);
					SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
				}
			}
		});
	}

}
