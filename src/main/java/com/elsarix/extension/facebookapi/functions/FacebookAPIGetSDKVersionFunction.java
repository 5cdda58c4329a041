/*
 * Returns the version string reported by FacebookSdk.getSdkVersion, or null after printing any
 * exception.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.FacebookSdk;

public class FacebookAPIGetSDKVersionFunction implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIGetSDKVersionFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{

		
		FREObject object = null;
		try
		{
			String sdkversion = FacebookSdk.getSdkVersion();
			
			object = FREObject.newObject(sdkversion); 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return object;
	}
}
