package com.fyber.sdk.wrapper;

import android.app.Activity;
import android.content.Intent;

import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.utils.SponsorPayLogger;

/**
 * Launches the offer wall synchronously on the calling thread, wrapped in FYBWrapperActivity.
 */
public class FYBAirOfferWallWrapper extends FYBAirAsynchronousBridge {
	public static final String TAG = "FYB.OfferWallWrapper";
    public static final FYBAirOfferWallWrapper INSTANCE = new FYBAirOfferWallWrapper("");

	/*
	 ***********************************************************
	 * Constructor
	 ***********************************************************
	 */
	
	public FYBAirOfferWallWrapper(String listenerObjectName) {
		this.setListenerObjectName(listenerObjectName);
	}
	
	/*
	 ***********************************************************
	 * Exposed Publisher Logic methods
	 ***********************************************************
	 */
	
	/**
	 * Exposed offerWall method.<br>
	 * A call to {@link SponsorPayPublisher#getIntentForOfferWallActivity} will be made, and the result
	 * of it will be launched with an AIR-friendly {@link FYBWrapperActivity} activity
	 * @param credentialsToken the token of the credentials previously added
	 * @param currencyName name of the currency
	 * @param placementId id of the placement
	 * @param activity {@link Activity} that launched the offerWall
	 */
	public void launchOfferWall(String credentialsToken, String currencyName, String placementId, Activity activity) {
		// Any failure is sent as an exception event and is not rethrown: credentials lookup,
		// building the intent, a null activity or the start itself.
		try {
            String usedCreds = getCredentials(credentialsToken);
			// The SDK intent is built from the application context, but the wrapper intent is
			// started from the given activity.
			Intent intent = SponsorPayPublisher.
                    getIntentForOfferWallActivity(usedCreds, activity.getApplicationContext(), 
							false, currencyName, null, placementId);
			
			Intent wrapperIntent = new Intent(activity, FYBWrapperActivity.class);
			// Same extra keys as the interstitial launch, which uses INTERSTITIAL_INTENT.
			wrapperIntent.putExtra(FYBWrapperActivity.ACTIVITY_CODE_EXTRA, FYBWrapperActivity.OFW_INTENT);
			wrapperIntent.putExtra(FYBWrapperActivity.INTENT_EXTRA, intent);
			wrapperIntent.putExtra(FYBWrapperActivity.LISTENER_NAME_EXTRA, listenerObjectName);
			
			activity.startActivity(wrapperIntent);
		} catch (Exception e) {
			sendNativeException(e);
			SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
		}
	}
}
