/*
 * Sends one Graph API request without blocking. It reads a path, parallel key and value arrays
 * that are turned into a Bundle, an HTTP method name and a callback name. If a current AccessToken
 * exists, it builds a GraphRequest, runs it with executeAsync and returns true at once. The
 * request's onCompleted later turns the response into JSON text or an error string and dispatches
 * GRAPH_REQUEST_COMPLETED or GRAPH_REQUEST_ERROR, tagged with that request's callback name.
 * Without a token it dispatches an error with no callback name and returns false.
 */
package com.elsarix.extension.facebookapi.functions;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.facebookapi.FacebookAPIContext;
import com.elsarix.extension.facebookapi.FacebookAPIExtension;
import com.elsarix.extension.facebookapi.events.FacebookAPIEvent;
import com.elsarix.extension.facebookapi.util.FREUtils;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

public class FacebookAPIGraphRequestFunction implements FREFunction {

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIGraphRequestFunction.class.getSimpleName();


	public FREObject call (FREContext context, FREObject[] passedArgs)
	{
		FREObject object = null;
		
		try
		{
			final FacebookAPIContext _ctx = ((FacebookAPIContext)FacebookAPIExtension.context);
			
			String apiPath = FREUtils.FREObjectToString(passedArgs[0]);
			// Arguments 1 and 2 are read as FREArrays and converted together into one parameter
			// Bundle.
			Bundle params = FREUtils.FREKeyValueArraysToBundle((FREArray)passedArgs[1], (FREArray)passedArgs[2]);
			String httpMethod = FREUtils.FREObjectToString(passedArgs[3]);
			String callback = FREUtils.FREObjectToString(passedArgs[4]);
			
			// The callback name is also stored on the shared context, but the completion handler
			// uses its own request's name, so a second request sent before the first completes
			// does not take over its response.
			_ctx.setGraphCallback(callback);
			
			Log.d(TAG, "Sending graph request: "+apiPath);
			// The token is checked once here, and the same current token is handed to the request.
			if (AccessToken.getCurrentAccessToken() != null)
			{
				Log.i(TAG, "Sending graph request with access token: "+AccessToken.getCurrentAccessToken());
				// The anonymous callback holds all response handling. This function itself only
				// sends the request.
				GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken()
						, apiPath, 
						new GraphRequest.Callback()
						{
							@Override
							public void onCompleted(GraphResponse response)
							{
								Log.i(TAG, "OnCompleted response for graph request!");
								// String.valueOf logs "null" when the response has no JSON object,
								// for example for array or error responses.
								Log.i(TAG, String.valueOf(response.getJSONObject()));

								//SEND RESPONSE HERE
								FacebookAPIContext _ctx = ((FacebookAPIContext)FacebookAPIExtension.context);
								
								String responseData = null;
								String responseError = null;

								// Same order as the request thread: object, then array, then
								// error. A response with none of these is dispatched as completed
								// with null data. A client-side error has no request result and
								// sends the error itself.
								if (response.getJSONObject() != null) 
									responseData = response.getJSONObject().toString();
									
								else if (response.getJSONArray() != null)
									responseData = response.getJSONArray().toString();
									
								else if (response.getError() != null)
									responseError = (response.getError().getRequestResult() != null ? response.getError().getRequestResult() : response.getError()).toString();
								    
								
								
								if (callback != null)
								{
									// On error the data slot is null and the message goes third;
									// on success the JSON goes second and the error slot is null.
									if (responseError != null)
										_ctx.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_ERROR, null, responseError, callback);
									else				
										_ctx.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_COMPLETED, responseData, null, callback);
								}
								else
								{
									if (responseError != null)
										_ctx.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_ERROR, null, responseError, null);
										
									else					
										_ctx.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_COMPLETED, responseData, null, null);
								}
								
								
							}
						});
				
				
				request.setParameters(params);
				// HttpMethod.valueOf needs the exact enum name, such as "GET" or "POST". A
				// lowercase "get" throws IllegalArgumentException, so null is returned and no
				// event is dispatched.
				request.setHttpMethod(HttpMethod.valueOf(httpMethod));
				// Returns without waiting, and the response reaches onCompleted later.
				request.executeAsync();      
				
				// true only means the request was sent, not that it succeeded.
				object = FREObject.newObject(true);
			}
			else
			{
				// Returning false lets the caller tell apart the no-session case, which also
				// raises an error event with a null callback name.
				_ctx.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_ERROR, null, "No session is open. Login first to perform graph requests.", null);
				object = FREObject.newObject(false);
			}
			
			 
		} 
		catch (Exception e) 
		{
			// After any exception the result stays null.
			e.printStackTrace();
		}


		return object;
	}

}
