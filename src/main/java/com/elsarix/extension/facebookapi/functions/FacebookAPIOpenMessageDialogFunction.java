/*
 * Opens a Facebook message dialog by starting FacebookAPIMessageDialogActivity with the request in
 * Intent extras. ActionScript passes a method name, a keys array and a values array turned into a
 * Bundle by FREUtils, and a callback name. Returns true once the activity is started, or null
 * after printing the stack trace on any exception.
 */
package com.elsarix.extension.facebookapi.functions;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.FacebookAPIMessageDialogActivity;
import com.elsarix.extension.facebookapi.util.FREUtils;

public class FacebookAPIOpenMessageDialogFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIOpenMessageDialogFunction.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retVal = null;
	
		try
		{
			String method 		= FREUtils.FREObjectToString( args[0] );

			FREArray keys = (FREArray) args[1];
			FREArray values = (FREArray) args[2];

			Bundle params = FREUtils.FREKeyValueArraysToBundle(keys, values);
			String callback = FREUtils.FREObjectToString( args[3] );

			Intent intent = new Intent(FacebookAPIExtension.context.getActivity().getApplicationContext(), FacebookAPIMessageDialogActivity.class);
			// Keys use FacebookAPIMessageDialogActivity.extrasId as their prefix, so they must
			// match what that activity reads. Unlike the general dialog functions, no dialog
			// method is sent.
			intent.putExtra(FacebookAPIMessageDialogActivity.extrasId + ".method", method);
			intent.putExtra(FacebookAPIMessageDialogActivity.extrasId + ".params", params);
			intent.putExtra(FacebookAPIMessageDialogActivity.extrasId + ".callback", callback);
			FacebookAPIExtension.context.getActivity().startActivity(intent);
	
			retVal = FREObject.newObject( true );
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}
}
