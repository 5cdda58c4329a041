package com.fyber.sdk.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.fyber.sdk.FyberContext;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.utils.SponsorPayLogger;
import com.sponsorpay.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the wrappers. It holds the Air listener name, posts work to the main thread and sends
 * JSON responses as FyberContext status events.
 */
public class FYBAirAsynchronousBridge {
	protected final static String NATIVE_EXCEPTION_FROM_SDK = "FYB_EXCEPTION_EVENT";
	
	private static final String TAG = "FYB.AsynchronousBridge";
	public static final FYBAirAsynchronousBridge INSTANCE = new FYBAirAsynchronousBridge();
	
	protected String listenerObjectName;
	
	/**
	 * Created on first use and bound to the main looper, so posted runnables run on the UI thread
	 * whatever thread calls.
	 */
	private Handler mMainThreadHandler;
	
    /*
	 *************************** Shared methods ****************************
     */
	
	/**
	 * Sets the listenerObject where the callback method will be called
	 * @param listenerObjectName name of the listener object, as defined in the Air Bridge
     */
	protected void setListenerObjectName(String listenerObjectName) { this.listenerObjectName = listenerObjectName; }
	
	/**
	 * Returns the credentials token to use. A provided token is looked up and returned as is;
	 * otherwise the token of the current credentials is returned.
	 * @param credentialsToken the key to use in the search
	 * @return the credentials token
	 */
	protected String getCredentials(String credentialsToken) {
		String toReturn = "";
		
		// Any exception from the lookup propagates to the caller; the wrappers catch it. For a
		// null or empty token the current credentials are used.
		if (StringUtils.notNullNorEmpty(credentialsToken)) {
            SponsorPay.getCredentials(credentialsToken);
            toReturn = credentialsToken;
		}
		else 
			toReturn = SponsorPay.getCurrentCredentials().getCredentialsToken();

		return toReturn;
	}
	
	protected void runOnMainThread(Runnable runnable) {
		if (mMainThreadHandler == null)
			mMainThreadHandler = new Handler(Looper.getMainLooper());
		
		// Returns at once. Exceptions thrown inside the runnable are not caught here.
		mMainThreadHandler.post(runnable);
	}
	/**
	 * Returns the listener name so subclasses have access to it
	 * @return the listener name propagated by the Air Bridge 
     */
	protected String getListenerObjectName() {
		return listenerObjectName;
	}
	
	/**
	 * Sends the message to the Air Bridge to trigger the designated callback
	 * @param jsonResponse the message to send through the Bridge 
     */
	protected void sendMessageToAirListenerObject(String functionName, JSONObject jsonResponse) {
		// jsonResponse must not be null. The listener name is read at send time and only ends up
		// in the log line.
		sendMessageToAirListenerObject(this.listenerObjectName, functionName, jsonResponse.toString());
	}
	
	/**
	 * Sends the message to the Air Bridge to trigger the designated callback
	 * @param message the message to send through the Bridge 
     */
	protected void sendMessageToAirListenerObject(String functionName, String message) {
		sendMessageToAirListenerObject(this.listenerObjectName, functionName, message);
	}
	
	/**
	 * Sends a native exception to the Air Bridge. 
	 * Will be triggered when the SDK throws an exception.
	 * @param exception the exception from SDK 
     */
	protected void sendNativeException(Exception exception) {
		// The event code is "FYB_EXCEPTION_EVENT" and the message, possibly null, is the payload.
		sendMessageToAirListenerObject(NATIVE_EXCEPTION_FROM_SDK, exception.getMessage());
	}
	
	/**
	 * Sends a native exception to the Air Bridge. 
	 * Will be triggered always by the Java wrapper
	 * @param message the message to send through the Bridge 
     */
	protected void sendNativeException(String message) {
		// As in the overload above, the event code is "FYB_EXCEPTION_EVENT" and the text is the
		// payload.
		sendMessageToAirListenerObject(NATIVE_EXCEPTION_FROM_SDK, message);
	}
	
	
    /*
	 *************************** Static Helper methods ****************************
	 */
	
	/**
	 * Creates a skeleton JSON Object for SDK responses.
	 * Used to define all responses traveling from plugin native SDKs to Air 
	 * @param success result of the call, 1 or 0
	 * @return the generated json object
	 */
	public static JSONObject getBaseJSONResponse(int success) throws JSONException {
        JSONObject json = new JSONObject();
        
        // getBaseJSONResponse(1) gives {"success":1}. The value is not checked against 0 and 1.
        json.put("success", success);
        
        return json;
	}
	
	/**
	 * Creates a JSON object for SDK responses, with additional information
	 * Used to define all responses traveling from plugin native SDKs to Air
	 * @param success result of the call, 1 or 0
	 * @param additionalKey key of the json object
	 * @param additionalValue value to be added. Supported object types:
	 * <p> - {@link Integer}</p>
	 * <p> - {@link String}</p>
	 * <p> - {@link Boolean}</p>
	 * @return the generated json object, or an empty one on failure
	 */
	public static JSONObject createJson(int success, String additionalKey, Object additionalValue) {
		JSONObject json;
        
        // createJson(1, "adsAvailable", 0) gives {"success":1,"adsAvailable":0}. A null key
        // throws, so the result is {} with no "success" key. A null value leaves the key out,
        // giving {"success":1}.
        try {
            json = getBaseJSONResponse(success);
            json.put(additionalKey, additionalValue);
        } catch (JSONException e) {
            SponsorPayLogger.e(TAG, e.getMessage(), e);
            json = new JSONObject();
        }
        
        return json;
	}
	
	/**
	 * Dispatches the event from the wrapper to the listener object specified
	 * @param listenerName the instance/object specified in the Air Bridge
	 * @param methodName method name in the Air Bridge listener object
	 * @param message message to be sent
	 */
	public static void sendMessageToAirListenerObject(String listenerName, String methodName, String message) {
		// listenerName is only used for logging; the event is dispatched through the FyberContext
        try {
            // Neither a missing native link nor an Exception reaches the caller. Other Errors
            // still propagate.
            FyberContext fybCntx = FyberContext.getInstance();
            fybCntx.dispatchStatusEventAsync(methodName, message);
        } catch (UnsatisfiedLinkError e) {
        	SponsorPayLogger.d(TAG, e.getMessage());
        } catch (Exception e) {
            SponsorPayLogger.e(TAG, e.getMessage(), e);
        } finally {
            // Logged even when the dispatch failed.
            SponsorPayLogger.d("FYBAirAsynchronousBridge", "Sent message from Java wrapper to Air Bridge: "+listenerName+" method: "+methodName+" message: "+message);
        }
	}
}
