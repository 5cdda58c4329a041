/*
 * Handles an incoming URL. It takes the part before "?" as targetUrl and looks up the values after
 * "?request_ids=" and "ref=" with plain string search. When ref equals "notif" in any letter case,
 * it dispatches APP_REQUESTS_FOUND with the request ids, and it then dispatches APP_INVOKED with a
 * JSON object holding targetUrl and sourceApplication. It returns true, or null if an exception
 * occurs.
 */
package com.elsarix.extension.facebookapi.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.events.FacebookAPIEvent;
import com.elsarix.extension.facebookapi.util.FREUtils;

import org.json.JSONObject;

public class FacebookAPIHandleOpenUrlFunction  implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIHandleOpenUrlFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{
		try 
		{

			FREUtils.FREObjectToString(passedArgs[0]);
			// Argument 1 is the URL and argument 2 the source application name.
			String escapedUrl = FREUtils.FREObjectToString(passedArgs[1]);
			String sourceApplication = FREUtils.FREObjectToString(passedArgs[2]);

			Log.d(TAG, "URL: "+ escapedUrl);
			
			

			int queryIndex = escapedUrl.indexOf("?");
			
			String targetUrl = "";
			if(queryIndex == -1)
				targetUrl = escapedUrl;
			else
				targetUrl = escapedUrl.substring(0, queryIndex);
			
			
			// The key includes "?", so the ids are found only when request_ids is the first query
			// parameter; otherwise requestIds is "".
			String requestIds = findValueForKey("?request_ids=", escapedUrl);
			Boolean isNotif = false;
			
			// findValueForKey returns "" rather than null when the key is missing, so
			// equalsIgnoreCase is always safe to call here.
			String ref = findValueForKey("ref=", escapedUrl);
			
			if (ref.equalsIgnoreCase("notif"))
				isNotif = true;
			
					

			// This event goes before APP_INVOKED and is sent even when requestIds is empty.
			if (isNotif)
			{
				((FacebookAPIContext)FacebookAPIExtension.context).dispatchEvent(FacebookAPIEvent.APP_REQUESTS_FOUND, requestIds, null, null);
			}

			
			// targetUrl and sourceApplication are quoted as JSON strings.
			String dataVal = "{ \"targetUrl\": "+ JSONObject.quote(targetUrl) +", \"sourceApplication\": "+ JSONObject.quote(sourceApplication) +"} ";
			((FacebookAPIContext)FacebookAPIExtension.context).dispatchEvent(FacebookAPIEvent.APP_INVOKED, dataVal, null, null);

			FREObject result = FREObject.newObject(true);
			return result;

		} 
		catch (Exception e) 
		{
			// An exception here skips any events not yet dispatched and returns null.
			e.printStackTrace();
		}

		return null;
	}

	
	/**
	 * Returns the text after the first occurrence of key, up to the next "&" or the end of url,
	 * with no decoding. It returns "" when the key is absent.
	 */
	private String findValueForKey(String key, String url)
	{
		String returnedValue = "";
		if (url.indexOf(key) != -1)
		{
			int start =  url.indexOf(key) + key.length();
			// The search starts after the key, so an "&" earlier in the URL cannot end the value.
			int end = url.indexOf("&", start);
			
			if(end > -1)
				returnedValue = url.substring(start, end);
			else
				returnedValue = url.substring(start);
		}
		return returnedValue;
	}
	
}
