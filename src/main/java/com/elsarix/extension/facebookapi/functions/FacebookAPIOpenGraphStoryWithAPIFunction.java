/*
 * Holds a callback name and forwards results to ActionScript through the shared
 * FacebookAPIContext's dispatchEvent, tagged with that callback.
 */
package com.elsarix.extension.facebookapi.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;

public class FacebookAPIOpenGraphStoryWithAPIFunction implements FREFunction 
{
	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIOpenGraphStoryWithAPIFunction.class.getSimpleName();

	/**
	 * Starts as an empty string and is the callback passed on every dispatchResult; nothing in
	 * this class assigns it.
	 */
	protected String			_currentCallback = "";

	/**
	 * Final, so subclasses cannot change how results reach the context.
	 */
	public final void dispatchResult( String dispatchType, String msg, String data )
	{
		FacebookAPIContext   ctx = (FacebookAPIContext) FacebookAPIExtension.context;
		ctx.dispatchEvent( dispatchType, msg, data, _currentCallback );
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		return null;
	}

}
