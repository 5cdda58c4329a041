/*
 * Starts a login by launching FacebookAPILoginActivity with an explicit Intent. The Intent carries
 * the requested permissions, a read-only flag and a reauthorise flag of false, each keyed by the
 * activity's extrasId plus a suffix. It returns true as soon as the activity has been started, so
 * the login's outcome is not part of this return value.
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

public class FacebookAPICreateSessionFunction implements FREFunction {


	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPICreateSessionFunction.class.getSimpleName();


	public FREObject call(FREContext context, FREObject[] passedArgs) {

		FREObject result = null;

		try {

			Log.d(TAG, "Creating session...");
			
			// Argument 0 must be an FREArray and argument 1 a boolean. If either has the wrong
			// type, the exception is caught below and null is returned.
			List<String> permissions = FREUtils.FREArrayToStringList((FREArray)passedArgs[0]);
			Boolean readOnly = FREUtils.FREObjectToBool(passedArgs[1]);
			
			{
				Intent i = new Intent(
						FacebookAPIExtension.context.getActivity().getApplicationContext(), 
						FacebookAPILoginActivity.class);

				// The permissions list becomes a String array of matching length; for example, two
				// permissions give a String[2].
				i.putExtra ( FacebookAPILoginActivity.extrasId + ".permissions", permissions.toArray(new String[permissions.size()]) );
				i.putExtra ( FacebookAPILoginActivity.extrasId + ".readOnly", readOnly );
				// This path always asks for a fresh login, never a reauthorisation.
				i.putExtra ( FacebookAPILoginActivity.extrasId + ".reauthorise", false);

				FacebookAPIExtension.context.getActivity().startActivity(i);
			}

			
			result = FREObject.newObject ( true );
		} 
		catch (Exception e) 
		{
			Log.d(TAG, "ERROR in initialise method");
		}

		return result;
	}
}
