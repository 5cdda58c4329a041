/*
 * Starts the SponsorPay SDK for AIR by passing the app id, user id, security token and activity to
 * SponsorPay.start and returning the string it gives back.
 */
package com.fyber.sdk.wrapper;

import android.app.Activity;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.utils.SponsorPayLogger;

public class FYBAirWrapper extends FYBAirAsynchronousBridge {

	private static final String TAG = "FYB.Wrapper";
	public static final FYBAirWrapper INSTANCE = new FYBAirWrapper("");

	public FYBAirWrapper(final String listenerObjectName) {
		setListenerObjectName(listenerObjectName);
	}

	public String start(final String appId,
	                    final String userId,
	                    final String securityToken,
	                    final Activity activity) {
		String returnMessage = null;

		// Any exception from start is only logged, so the caller gets null both when start throws
		// and when the SDK itself returns null.
		try {
			returnMessage = SponsorPay.start(appId, userId, securityToken, activity);
		} catch (Exception e) {
			SponsorPayLogger.e(TAG, e.getLocalizedMessage(), e);
		}

		return returnMessage;
	}
}
