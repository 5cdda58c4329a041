/*
 * Tells ActionScript whether a Facebook session is open by checking that the SDK holds a current
 * access token. The result is a boolean FREObject; an exception prints its stack trace and yields
 * null.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.AccessToken;

public class FacebookAPIIsSessionOpenFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIIsSessionOpenFunction.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retVal = null;
	
		try
		{
			Boolean result = AccessToken.getCurrentAccessToken() != null;
			retVal = FREObject.newObject( result.booleanValue() );
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
