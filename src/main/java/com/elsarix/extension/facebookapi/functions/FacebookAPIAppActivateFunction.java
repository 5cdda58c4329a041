/*
 * Reads an app id string from the first argument and passes it, with the activity from the shared
 * static extension context, to AppEventsLogger.activateApp. Returns true on success; any exception
 * is printed and the result is null.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.appevents.AppEventsLogger;

public class FacebookAPIAppActivateFunction implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIAppActivateFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{
        FREObject object = null;
        // The context parameter is ignored, and the static extension context is cast instead.
        FacebookAPIContext ctx = (FacebookAPIContext) FacebookAPIExtension.context;
        try
        {
        	String appId = passedArgs[0].getAsString();
        	AppEventsLogger.activateApp(ctx.getActivity(), appId);
			object = FREObject.newObject(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}
}
