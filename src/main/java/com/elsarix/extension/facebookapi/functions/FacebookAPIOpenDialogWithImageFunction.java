/*
 * Opens a Facebook dialog that carries an image by starting FacebookAPIDialogActivity with the
 * request in Intent extras. Arguments are a method name, a keys array and a values array turned
 * into a Bundle, a callback name, a dialog method name and an ActionScript BitmapData, which
 * FREUtils converts to an Android Bitmap. It returns true once the activity is started, or null
 * after printing the stack trace if anything throws.
 */
package com.elsarix.extension.facebookapi.functions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIDialogActivity;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.util.FREUtils;

public class FacebookAPIOpenDialogWithImageFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIOpenDialogWithImageFunction.class.getSimpleName();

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
			// Converted before the Intent is built, so a failed conversion throws into the catch
			// and no activity starts.
			Bitmap imageData = FREUtils.FREBitmapDataObjectToBitmap( args[5] );

			Intent intent = new Intent(FacebookAPIExtension.context.getActivity().getApplicationContext(), FacebookAPIDialogActivity.class);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".method", method);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".params", params);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".callback", callback);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".dialogMethod", dialogMethod);
			// Bitmap is Parcelable, which lets it go into the Intent directly under the .imageData
			// key for the activity to read.
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".imageData", imageData);
			FacebookAPIExtension.context.getActivity().startActivity(intent);
	
			retVal = FREObject.newObject( true );
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
