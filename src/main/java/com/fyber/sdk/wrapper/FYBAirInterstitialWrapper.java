/*
 * Bridges interstitial ads between Air and the SDK. `requestAds` asks the SDK on the main thread
 * for an interstitial intent and passes this object as the listener. The availability callbacks
 * store or clear that intent and report "adsAvailable" under "SP_EVENT_INTERSTITIAL". `showAd`
 * launches the stored intent inside `FYBWrapperActivity`. The `interstitialActivity` field is the
 * state shared between the callbacks and `showAd`.
 */
package com.fyber.sdk.wrapper;

import android.app.Activity;
import android.content.Intent;

import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.utils.SponsorPayLogger;

public class FYBAirInterstitialWrapper extends FYBAirAsynchronousBridge implements SPInterstitialRequestListener {
	public static final String TAG = "FYB.InterstitialWrapper";
	/**
	 * Event code for all three listener callbacks; errors also raise a separate
	 * `FYB_EXCEPTION_EVENT`.
	 */
	public static final String INTERSTITIAL_STATUS_AIR_CALLBACK_METHOD_NAME = "SP_EVENT_INTERSTITIAL";
	
	public static final FYBAirInterstitialWrapper INSTANCE = new FYBAirInterstitialWrapper("");
	
	/**
	 * Set by `onSPInterstitialAdAvailable` and consumed by `showAd`; null means there is nothing
	 * to show.
	 */
	private Intent interstitialActivity;	
	
	/*
	 ***********************************************************
	 * Constructor
	 ***********************************************************
	 */
	
	public FYBAirInterstitialWrapper(String listenerObjectName) {
		this.setListenerObjectName(listenerObjectName);
	}
	
	/*
	 ***********************************************************
	 * Exposed Publisher Logic methods
	 ***********************************************************
	 */
	
	public void requestAds(final String credentialsToken, final String placementId,
			final Activity activity) {
		// Posted to the main looper, so this returns at once and the result arrives later through
		// the listener callbacks.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					SponsorPayPublisher.getIntentForInterstitialActivity(getCredentials(credentialsToken), 
							activity, FYBAirInterstitialWrapper.this, placementId);
				}
				catch (Exception e) {
					sendNativeException(e);
					SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
				}
			}
		});
	}
	
	public void showAd(Activity activity) {
		// `showAd` only works after an availability callback and before any later not-available or
		// error callback.
		if (interstitialActivity != null) {
			SponsorPayLogger.d(TAG, "Starting MBE engagement...");
			
			try {
				Intent wrapperIntent = new Intent(activity, FYBWrapperActivity.class);
				// The offer wall launch uses the same three extra keys, with OFW_INTENT there.
				wrapperIntent.putExtra(FYBWrapperActivity.ACTIVITY_CODE_EXTRA, FYBWrapperActivity.INTERSTITIAL_INTENT);
				wrapperIntent.putExtra(FYBWrapperActivity.INTENT_EXTRA, interstitialActivity);
				wrapperIntent.putExtra(FYBWrapperActivity.LISTENER_NAME_EXTRA, listenerObjectName);
				
				activity.startActivity(wrapperIntent);
				
				// Cleared only after `startActivity` returns, so each fetched ad is shown once; if
				// the launch throws, the intent is kept for a retry.
				interstitialActivity = null;
			}
			catch (Exception e) {
				sendNativeException(e);
				SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
			}
		}
		else { 
			sendNativeException("SPInterstitialClient cannot show Interstitial Ads at the moment. "+
					"No ads are available or a connection error occurred."); 
		}
	}
	
	/* === SPInterstitialRequestListener === */

	@Override
	public void onSPInterstitialAdAvailable(Intent interstitialActivity) {
		this.interstitialActivity = interstitialActivity;
		
		// success stays 1 in both availability cases, e.g. {"success":1,"adsAvailable":1} here and
		// "adsAvailable":0 below; only "adsAvailable" differs.
		sendMessageToAirListenerObject(INTERSTITIAL_STATUS_AIR_CALLBACK_METHOD_NAME, createJson(1, "adsAvailable", 1));
	}
	
	@Override
	public void onSPInterstitialAdNotAvailable() {
		interstitialActivity = null;
		sendMessageToAirListenerObject(INTERSTITIAL_STATUS_AIR_CALLBACK_METHOD_NAME, createJson(1, "adsAvailable", 0));
	}
	
	@Override
	public void onSPInterstitialAdError(String errorMessage) {
		interstitialActivity = null;
		
		// The error reaches Air twice: first as an exception event, then as a status event with
		// success 0 and the "error" text.
		sendNativeException(errorMessage);
		sendMessageToAirListenerObject(INTERSTITIAL_STATUS_AIR_CALLBACK_METHOD_NAME, createJson(0, "error", errorMessage));
	}
}
