/*
 * Sets up the Facebook SDK when ActionScript calls it, passing the application context of the
 * activity held by the extension's shared context, then runs the shared FacebookAPIContext's own
 * initialise step. It returns true on success; any exception only logs an error message, and the
 * caller receives null.
 */
package com.elsarix.extension.facebookapi.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.util.FREUtils;
import com.facebook.FacebookSdk;

public class FacebookAPIInitialiseFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIInitialiseFunction.class.getSimpleName();
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		Log.d( TAG, "Called initialise" );
		FREObject retVal = null;
	
		try
		{
			String appId = FREUtils.FREObjectToString( args[0] );
			Log.d( TAG, "Initialising Facebook with app ID: " + appId );

			// The SDK gets the application context, not the activity itself, and is set up before
			// ctx.initialise() runs.
			FacebookSdk.sdkInitialize(FacebookAPIExtension.context.getActivity().getApplicationContext());

			FacebookAPIContext   ctx  = (FacebookAPIContext) FacebookAPIExtension.context;
			ctx.initialise();
			
			// Reached only if every earlier step succeeded; otherwise retVal stays null.
			retVal = FREObject.newObject( true );
		}
		catch (Exception e) { Log.d(TAG, "ERROR in initialise method"); }

		return retVal;
	}

}
