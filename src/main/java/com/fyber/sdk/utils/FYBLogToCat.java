/*
 * Forwards each `SponsorPayLogger` entry to Air as a "FYB_NATIVE_LOG_EVENT" status event carrying
 * a JSON string. `attachListener` and `dettachListener` use the static `Instance` field so at most
 * one listener is registered at a time.
 */
package com.fyber.sdk.utils;

import com.fyber.sdk.FyberContext;
import com.sponsorpay.utils.SPLoggerListener;
import com.sponsorpay.utils.SponsorPayLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FYBLogToCat implements SPLoggerListener {
	private static final String TAG = "FYB.Log";
	private static FYBLogToCat Instance = null; 
	
	@Override
	public void log(SponsorPayLogger.Level logLevel, String tag, String message, Exception exception) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("logTag", tag);
			jsonObj.put("logLevel", logLevel);
			
			// A null message becomes "", so the "logMessage" key is always present in the payload.
			if (message == null)
				message = "";
			jsonObj.put("logMessage", message);
			
			// Without a non-empty exception message, "logException" is set to "", so Air can
			// append it unconditionally.
			if (exception != null && exception.getMessage() != null && !exception.getMessage().isEmpty()) {
				String exceptionMessage = exception.getMessage();
				jsonObj.put("logException", " - Exception: "+exceptionMessage);
			}
			else
				jsonObj.put("logException", "");
			
			FyberContext.getInstance().dispatchStatusEventAsync("FYB_NATIVE_LOG_EVENT", jsonObj.toString());
		} catch (JSONException e) {
			SponsorPayLogger.d(TAG, e.getMessage());
		}
	}

	public static void attachListener() {
		// Repeated attach calls register only once.
		if (Instance == null) {
			Instance = new FYBLogToCat();
			SponsorPayLogger.addLoggerListener(Instance);
			SponsorPayLogger.i(TAG, "SponsorPayLogger attached to LogCat");
		}
	}
	
	public static void dettachListener() {
		if (Instance != null) {
			SponsorPayLogger.removeLoggerListener(Instance);
			// Cleared so that a later attach registers a fresh listener.
			Instance = null;
			SponsorPayLogger.i(TAG, "SponsorPayLogger dettached from LogCat");
		}
	}
}
