/*
 * Sends a graph request that can carry an image. It converts the path, key and value arrays, a
 * bitmap argument encoded as PNG bytes, the HTTP method and the callback name. The bytes are added
 * to the parameters under "picture", and the request runs on a new FacebookAPIRequestThread, which
 * blocks on it off the calling thread and dispatches the result event itself. The function returns
 * true whenever the conversions succeed, including when no session is open and only an error event
 * is sent.
 */
package com.elsarix.extension.facebookapi.functions;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.FacebookAPIRequestThread;
import com.elsarix.extension.facebookapi.events.FacebookAPIEvent;
import com.elsarix.extension.facebookapi.util.FREUtils;
import com.facebook.AccessToken;

public class FacebookAPIGraphRequestWithImageFunction implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIGraphRequestWithImageFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{

		try 
		{
			String apiPath = FREUtils.FREObjectToString(passedArgs[0]);
			Bundle params = FREUtils.FREKeyValueArraysToBundle((FREArray)passedArgs[1], (FREArray)passedArgs[2]);
			// The argument order differs from the plain graph request: the image is index 3, the
			// method 4 and the callback 5.
			byte[] image   = FREUtils.FREBitmapDataObjectToImageByteArray(passedArgs[3],"png", 80);
			String httpMethod = FREUtils.FREObjectToString(passedArgs[4]);
			String callback = FREUtils.FREObjectToString(passedArgs[5]);

			// When encoding yields null, the request goes out without a picture parameter.
			if (image != null)
			{
				// An existing "picture" key in params is overwritten by the image bytes.
				params.putByteArray("picture", image);
			}

			if (AccessToken.getCurrentAccessToken() != null)
			{
				// Passing false keeps the given path, method and params; true would make the
				// thread replace them with a GET of "me".
				FacebookAPIRequestThread requestThread = new FacebookAPIRequestThread((FacebookAPIContext)FacebookAPIExtension.context
						, apiPath
						, params
						, httpMethod
						, callback
						, false
						);
				// start() rather than run() puts the blocking executeAndWait on the new thread.
				requestThread.start();
			}
			else
			{				 
				((FacebookAPIContext)FacebookAPIExtension.context).dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_ERROR, null, "No session is open. Login first to perform graph requests.", null);
			}
			
			
			
			// true is returned for both the started request and the no-session case.
			FREObject result = FREObject.newObject(true);
			return result;
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}
}
