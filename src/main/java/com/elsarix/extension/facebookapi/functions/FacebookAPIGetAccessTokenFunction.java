/*
 * Returns the token string of the current AccessToken. The caller gets an empty string when no
 * token is set, and null only if an exception is thrown.
 */
package com.elsarix.extension.facebookapi.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.AccessToken;

public class FacebookAPIGetAccessTokenFunction  implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIGetAccessTokenFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{

		Log.d(TAG, "Getting access token...");
		FREObject object = null;
		try
		{
			// Starting from "" means a logged-out state reaches the caller as an empty string, not
			// null.
			String atoken = "";
			if(AccessToken.getCurrentAccessToken() != null)
				atoken = AccessToken.getCurrentAccessToken().getToken();
			object = FREObject.newObject(atoken);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return object;
	}
}
