/*
 * Logs a named app event through the event logger kept by the shared FacebookAPIContext.
 * ActionScript passes the event name, a value to sum, a keys array and a values array, which
 * FREUtils turns into a Bundle. The logger overload is picked by whether a value and parameters
 * are present.
 */
package com.elsarix.extension.facebookapi.functions;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.util.FREUtils;

public class FacebookAPILogEventFunction implements FREFunction
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPILogEventFunction.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FacebookAPIContext ctx = (FacebookAPIContext) FacebookAPIExtension.context;

		FREObject retVal = null;

		try
		{
			String eventName 	= args[0].getAsString();
			double valueToSum 	= args[1].getAsDouble();

			FREArray keys = (FREArray) args[2];
			FREArray values = (FREArray) args[3];
			Bundle params = FREUtils.FREKeyValueArraysToBundleOfStringOrDouble(keys, values);

			// Exactly 0 counts as no value: valueToSum 0 with two params goes to logEvent(name,
			// params), and 0 with none logs the name alone.
			boolean hasValue	= (valueToSum != 0);
			boolean hasParams	= (params.size() != 0);

			if (hasParams && hasValue)	ctx.getEventLogger().logEvent(eventName, valueToSum, params);
			else if (!hasParams && hasValue)	ctx.getEventLogger().logEvent(eventName, valueToSum);
			else if (!hasValue && hasParams)	ctx.getEventLogger().logEvent(eventName, params);
			else ctx.getEventLogger().logEvent(eventName);
			
			retVal = FREObject.newObject(true);
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
