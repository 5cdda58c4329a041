/*
 * Reports to ActionScript, as a boolean FREObject, whether the Facebook SDK's MessageDialog can
 * show link content on this device. If the check or the conversion throws, the stack trace is
 * printed and null is returned instead of false.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;

public class FacebookAPIIsMessageDialogSupportedFunction implements FREFunction
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIIsMessageDialogSupportedFunction.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject retVal = null;

		try
		{
			Boolean result = MessageDialog.canShow(ShareLinkContent.class);
			retVal = FREObject.newObject( result.booleanValue() );
		}
		catch (Exception e) { e.printStackTrace(); }

		return retVal;
	}

}
