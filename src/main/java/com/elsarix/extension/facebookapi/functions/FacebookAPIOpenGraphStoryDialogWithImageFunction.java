/*
 * Opens an Open Graph story dialog with an image by starting FacebookAPIDialogActivity with the
 * method extra fixed to "opengraph". Arguments are a keys array and a values array turned into a
 * Bundle, a callback name and an ActionScript BitmapData that FREUtils converts to an Android
 * Bitmap. Returns true once the activity is started, or null after printing the stack trace on any
 * exception.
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

public class FacebookAPIOpenGraphStoryDialogWithImageFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIOpenGraphStoryDialogWithImageFunction.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject retVal = null;
	
		try
		{
			FREArray keys = (FREArray) args[0];
			FREArray values = (FREArray) args[1];
			
			Bundle params = FREUtils.FREKeyValueArraysToBundle(keys, values);
			String callback = FREUtils.FREObjectToString( args[2] );
			// Read before the Intent is built, so a failed conversion throws into the catch and no
			// activity starts.
			Bitmap imageData = FREUtils.FREBitmapDataObjectToBitmap( args[3] );
			
			Intent intent = new Intent(FacebookAPIExtension.context.getActivity().getApplicationContext(), FacebookAPIDialogActivity.class);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".params", params);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".callback", callback);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".imageData", imageData);
			intent.putExtra(FacebookAPIDialogActivity.extrasId + ".method", "opengraph");
			FacebookAPIExtension.context.getActivity().startActivity(intent);
	
			retVal = FREObject.newObject( true );
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
