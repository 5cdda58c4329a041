/*
 * Records a purchase through the shared context's event logger. ActionScript passes the amount, a
 * currency code, a keys array and a values array that FREUtils turns into a Bundle. The Bundle is
 * passed only when it is non-empty. Any failure prints a stack trace and returns null.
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

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAPILogPurchaseFunction implements FREFunction
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPILogPurchaseFunction.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FacebookAPIContext ctx = (FacebookAPIContext) FacebookAPIExtension.context;

		FREObject retVal = null;

		try
		{
			double purchaseAmount 	= args[0].getAsDouble();
			String currency 		= args[1].getAsString();

			FREArray keys = (FREArray) args[2];
			FREArray values = (FREArray) args[3];
			Bundle params = FREUtils.FREKeyValueArraysToBundleOfStringOrDouble(keys, values);

			BigDecimal pAmt = new BigDecimal(purchaseAmount);
			// Currency.getInstance throws IllegalArgumentException for a code it does not know,
			// such as "XYZ". That lands in the catch below, so nothing is logged.
			Currency cur = Currency.getInstance(currency);

			boolean hasParams	= (params.size() != 0);

			if (hasParams)	ctx.getEventLogger().logPurchase(pAmt, cur, params);
			else 			ctx.getEventLogger().logPurchase(pAmt, cur);
			
			retVal = FREObject.newObject(true);
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
