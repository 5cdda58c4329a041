/*
 * Opens a Facebook dialog by starting FacebookAPIDialogActivity and handing it the request in
 * Intent extras. ActionScript passes, in order, a method name, a keys array and a values array
 * that FREUtils turns into a Bundle, a callback name and a dialog method name. The function
 * returns true once the activity is started; the dialog's outcome is not returned here. Any
 * exception prints its stack trace and returns null.
 */
package com.elsarix.extension.facebookapi.functions;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIDialogActivity;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.util.FREUtils;

public class FacebookAPIOpenDialogFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIOpenDialogFunction.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retVal = null;
	
		try
		{
			String method = FREUtils.FREObjectToString( args[0] );

			FREArray keys = (FREArray) args[1];
			FREArray values = (FREArray) args[2];

			Bundle params = FREUtils.FREKeyValueArraysToBundle(keys, values);
			String callback = FREUtils.FREObjectToString( args[3] );
			String dialogMethod = FREUtils.FREObjectToString( args[4] );

			Intent intent = new Intent(FacebookAPIExtension.context.getActivity().getApplicationContext(), FacebookAPIDialogActivity.class);
			// Each extra key is prefixed with FacebookAPIDialogActivity.extrasId, so the activity
			// must read them back under the same names.
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".method", method);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".params", params);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".callback", callback);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".dialogMethod", dialogMethod);
			FacebookAPIExtension.context.getActivity().startActivity(intent);
	
			retVal = FREObject.newObject( true );
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
