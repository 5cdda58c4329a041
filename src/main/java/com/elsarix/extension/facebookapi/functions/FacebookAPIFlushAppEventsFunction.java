/*
 * Flushes the event logger held by the shared extension context and returns true, or null after
 * printing any exception thrown by getEventLogger or flush.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;

public class FacebookAPIFlushAppEventsFunction implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIFlushAppEventsFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{
		FREObject object = null;
        FacebookAPIContext ctx = (FacebookAPIContext) FacebookAPIExtension.context;
        try
        {
        	// getEventLogger must return a non-null logger here, or the call fails and null is
        	// returned.
        	ctx.getEventLogger().flush();
        	object = FREObject.newObject(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}
}
