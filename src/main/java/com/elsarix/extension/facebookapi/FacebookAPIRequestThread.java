package com.elsarix.extension.facebookapi;

import android.os.Bundle;
import android.util.Log;

import com.elsarix.extension.facebookapi.events.FacebookAPIEvent;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

/**
 * Runs one Graph API request on its own thread and reports the outcome to the context as a
 * graph-request event.
 */
public class FacebookAPIRequestThread extends Thread
{

	public static final String TAG = FacebookAPIExtension.ID + "::" + FacebookAPIRequestThread.class.getSimpleName();
	
	private FacebookAPIContext _context;
	private String _apiPath; 
	private Bundle _params;
	private String _httpMethod;
	private String _callback;
	private Boolean _isUserRequestForSessionComplete = false;
	
	
	
	public FacebookAPIRequestThread( 
			FacebookAPIContext context,
			String apiPath,
			Bundle params,
			String httpMethod,
			String callback,
			Boolean isUserRequestForSessionComplete )
	{
		_context = context;
		_apiPath = apiPath;
		_params = params;
		_httpMethod = httpMethod;
		_callback = callback;
		_isUserRequestForSessionComplete = isUserRequestForSessionComplete;
		
		// A session-complete request always fetches the current user
		if (_isUserRequestForSessionComplete)
		{
			_apiPath = "me";
			_httpMethod = "GET";
			_params = null;
		}
	}
	
	

	

	/**
	 * executeAndWait blocks until the response arrives, so this must run off the calling thread.
	 * The callback given to GraphRequest only logs; the result is read from the returned response.
	 * Any exception is logged and dispatched as a graph-request error.
	 */
	public void run()
	{
		try 
		{
			Log.i(TAG, "Sending graph request with access token: "+AccessToken.getCurrentAccessToken());
			GraphRequest graphApiReq = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), _apiPath, new GraphRequest.Callback()
			{
				@Override
				public void onCompleted(GraphResponse response)
				{
					Log.i(TAG, "OnCompleted response for graph request!");
				}
				
			});

			graphApiReq.setParameters(_params);
			// HttpMethod.valueOf accepts only an exact enum name such as "GET" or "POST"; any
			// other text throws here, so the request is never sent.
			graphApiReq.setHttpMethod(HttpMethod.valueOf ( _httpMethod ) );
			GraphResponse r = graphApiReq.executeAndWait();

			Log.i(TAG, "Graph request completed!");

			String responseData = null;
			String responseError = null;
			
			// The checks run in order: JSON object, then JSON array, then error. A response with
			// none of these leaves both values null and is reported as completed with null data. A
			// client-side error has no request result and sends the error itself.
			if (r.getJSONObject() != null)
			{
				responseData = r.getJSONObject().toString();
			}
			else if (r.getJSONArray() != null)
			{
				responseData = r.getJSONArray().toString();
			}
			else if (r.getError() != null)
			{
				responseError = (r.getError().getRequestResult() != null ? r.getError().getRequestResult() : r.getError()).toString();
			}
			
			
			
			if (_callback != null)
			{
				if (responseError != null)
					_context.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_ERROR, null, responseError, _callback);
				else				
					_context.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_COMPLETED, responseData, null, _callback);
			}
			else
			{
				if (responseError != null)
					_context.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_ERROR, null, responseError, null);
					
				else					
					_context.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_COMPLETED, responseData, null, null);
			}

			
			if (responseData != null)
				Log.d(TAG, "Graph request response ok");
			if (responseError != null)
				Log.d(TAG, "Graph request error: "+responseError);
						
		} catch (Exception e) {
			String errMsg = e.getMessage();
			Log.d(TAG, "Graph request exception: "+errMsg );
			_context.dispatchEvent(FacebookAPIEvent.GRAPH_REQUEST_ERROR, null, errMsg, _callback);
		}
	}

}
