/*
 * Asks for more Facebook permissions by starting FacebookAPILoginActivity with a reauthorise flag
 * set. ActionScript passes an array of permission names, which FREUtils turns into a list, and a
 * boolean read-only flag. The list goes into the Intent as a String array. Returns true once the
 * activity is started, or null after printing the stack trace on any exception.
 */
package com.elsarix.extension.facebookapi.functions;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.FacebookAPILoginActivity;
import com.elsarix.extension.facebookapi.util.FREUtils;

import java.util.List;

public class FacebookAPIRequestPermissionsFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIRequestPermissionsFunction.class.getSimpleName();
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		Log.d( TAG, "Requesting new permissions..." );
		FREObject retVal = null;
	
		try
		{
			List<String> permissions 	= FREUtils.FREArrayToStringList( (FREArray) args[0] );
			Boolean readOnly   			= FREUtils.FREObjectToBool( args[1] );

			Intent intent = new Intent(FacebookAPIExtension.context.getActivity().getApplicationContext(), FacebookAPILoginActivity.class);
			intent.putExtra(FacebookAPILoginActivity.extrasId + ".permissions", permissions.toArray(new String[permissions.size()]));
			intent.putExtra(FacebookAPILoginActivity.extrasId + ".readOnly", readOnly);
			// Always true in this function, so the activity is told that this launch is a
			// reauthorisation.
			intent.putExtra(FacebookAPILoginActivity.extrasId + ".reauthorise", true);
			FacebookAPIExtension.context.getActivity().startActivity(intent);
	
			retVal = FREObject.newObject( true );
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
