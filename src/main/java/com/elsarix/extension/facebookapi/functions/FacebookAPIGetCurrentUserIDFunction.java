/*
 * Returns the user id of the current AccessToken. It gives an empty string when there is no token,
 * and null only if an exception occurs.
 */
package com.elsarix.extension.facebookapi.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.AccessToken;

public class FacebookAPIGetCurrentUserIDFunction  implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIGetCurrentUserIDFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{

		Log.d(TAG, "Getting access token...");
		FREObject object = null;
		try
		{
			// An empty id is the signal for "no current token".
			String id = "";
			if(AccessToken.getCurrentAccessToken() != null)
				id = AccessToken.getCurrentAccessToken().getUserId();
			object = FREObject.newObject(id);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return object;
	}
}
