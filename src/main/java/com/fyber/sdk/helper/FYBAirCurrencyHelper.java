/*
 * Turns virtual currency server callbacks into JSON events for the Air side.
 * `FYBAirCurrencyWrapper` first sets the listener name here, then takes the listener and passes it
 * to the coin request. The SDK later calls back with either an error or a coin delta. The listener
 * builds a payload from `getBaseJSONResponse` and dispatches it under the event code
 * "SP_EVENT_VCS". The listener name set through `setListenerName` is state shared by every coin
 * request, and the last value set wins.
 */
package com.fyber.sdk.helper;

import com.fyber.sdk.wrapper.FYBAirAsynchronousBridge;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.utils.SponsorPayLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FYBAirCurrencyHelper extends FYBAirAsynchronousBridge {
	public static final String TAG = "FYB.CurrencyHelper";
	/**
	 * Passed as the event code for both the error and the delta callback, so Air tells them apart
	 * by the "success" field.
	 */
	private static final String AIR_CALLBACK_METHOD_NAME = "SP_EVENT_VCS";
	
	/**
	 * Sole instance, since the constructor is private; the static methods read and write its
	 * listener and listener name.
	 */
	public static final FYBAirCurrencyHelper INSTANCE = new FYBAirCurrencyHelper();
	
	// listener
	private SPCurrencyServerListener vcsListener = new SPCurrencyServerListener() {
		
		@Override
		public void onSPCurrencyServerError(SPCurrencyServerErrorResponse response) {
			SponsorPayLogger.e(TAG, "VCS error received - " + response.getErrorMessage());
            
            try {
                // Error payloads carry success 0, e.g.
                // {"success":0,"errorType":…,"errorCode":…,"errorMessage":…}.
                JSONObject json = getBaseJSONResponse(0);
                json.put("errorType", response.getErrorType());
                json.put("errorCode", response.getErrorCode());
                json.put("errorMessage", response.getErrorMessage());
                
                sendMessageToAirListenerObject(AIR_CALLBACK_METHOD_NAME, json);
            } catch (JSONException e) {
                SponsorPayLogger.e(TAG, e.getMessage(), e);
            }
		}
		
		@Override
		public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response) {
			SponsorPayLogger.d(TAG, "VCS coins received - " + response.getDeltaOfCoins());
			
			try {
                JSONObject json = getBaseJSONResponse(1);
                // A null or empty transaction id is replaced by "NO_TRANSACTION", so the key is
                // present with a non-empty value.
                json.put("transactionId", response.getLatestTransactionId() == null || response.getLatestTransactionId().isEmpty() ? "NO_TRANSACTION" : response.getLatestTransactionId());
                json.put("deltaOfCoins", response.getDeltaOfCoins());
                json.put("currencyId", response.getCurrencyId());
                json.put("currencyName", response.getCurrencyName());
                
                // If building the JSON throws, the callback only logs and Air receives no event
                // for it.
                sendMessageToAirListenerObject(AIR_CALLBACK_METHOD_NAME, json);
            } catch (JSONException e) {
                SponsorPayLogger.e(TAG, e.getMessage(), e);
            }
		}
	};
	
	private FYBAirCurrencyHelper() {}
	
	////////////////////////////////////////////////////////
	// Static Helper methods
	////////////////////////////////////////////////////////
	
	/**
	 * Gets the listener. Used by {@link com.fyber.sdk.wrapper.FYBAirCurrencyWrapper} for coin requests.
	 * @return the listener
	 */
	public static SPCurrencyServerListener getListener() { return INSTANCE.vcsListener; }
	
	/**
	 * The bridge uses this name only in its log line; dispatch goes through `FyberContext`
	 * regardless.
	 */
	public static void setListenerName(String listenerObjectName) { INSTANCE.setListenerObjectName(listenerObjectName); }
}
