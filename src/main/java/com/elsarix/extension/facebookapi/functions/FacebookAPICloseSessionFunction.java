/*
 * Converts the first argument to a Boolean and hands it to closeSession on the shared static
 * extension context. It returns true once that call returns, or null if the argument is missing or
 * of the wrong kind, or if closeSession throws.
 */
package com.elsarix.extension.facebookapi.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.util.FREUtils;

public class FacebookAPICloseSessionFunction implements FREFunction
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPICloseSessionFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs) 
	{

		Log.d(TAG, "Closing Facebook session...");
		FREObject result = null;
		try
		{
			// The flag is forwarded unchanged, and its effect is decided inside closeSession.
			Boolean unsyncTargetSessionOnFacebook = FREUtils.FREObjectToBool(passedArgs[0]);

			((FacebookAPIContext)FacebookAPIExtension.context).closeSession(unsyncTargetSessionOnFacebook);
			result = FREObject.newObject ( true );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

}
