package com.fyber.sdk.wrapper;

import android.app.Activity;

import com.fyber.sdk.helper.FYBAirCurrencyHelper;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.utils.SponsorPayLogger;

/**
 * INSTANCE starts with an empty listener name.
 */
public class FYBAirCurrencyWrapper extends FYBAirAsynchronousBridge {
	public static final String TAG = "FYB.CurrencyWrapper";
	public static final FYBAirCurrencyWrapper INSTANCE = new FYBAirCurrencyWrapper("");
	
	/*
	 ***********************************************************
	 * Constructor
	 ***********************************************************
	 */
	
	public FYBAirCurrencyWrapper(String listenerObjectName) {
		this.setListenerObjectName(listenerObjectName);
	}
	
	/*
	 ***********************************************************
	 * Exposed Publisher Logic methods
	 ***********************************************************
	 */
	
	public void showVCSNotification(boolean showNotification) {
		// Passes the flag straight to the SDK, with no exception handling.
		SponsorPayPublisher.displayNotificationForSuccessfullCoinRequest(showNotification);
	}
	
	/**
	 * Checks for new coins available from VCS
	 * @param credentialsToken The credentials key to be used in the request
	 * @param currencyName {@link String} name of the currency
	 * @param currencyId {@link String} id of the currency
	 * @param activity the {@link Activity} that is requesting the coins.
	 */
	public void requestNewCoins(String credentialsToken, 
								String currencyName, 
								String currencyId, 
								Activity activity) {
		// Runs on the calling thread, unlike the interstitial and rewarded-action requests. A null
		// activity ends up as a "NullPointerException" exception event.
		try {
			// Preparing the listener
			FYBAirCurrencyHelper.setListenerName(getListenerObjectName());
			// The shared helper takes this wrapper's listener name on every call, so the latest
			// caller's name wins.
			SPCurrencyServerListener currencyListener = FYBAirCurrencyHelper.getListener();
			
			String usedCreds = getCredentials(credentialsToken);
			
			// The application context is passed rather than the activity.
			SponsorPayPublisher.requestNewCoins(usedCreds,
					activity.getApplicationContext(),
					currencyListener, 
					null, 
					currencyId, 
					null,
					currencyName);
		}
		catch (Exception e) { 
			sendNativeException(e);
			SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e); 
		}
	}
}
