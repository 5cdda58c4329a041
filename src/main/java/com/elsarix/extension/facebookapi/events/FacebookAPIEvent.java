/*
 * String names for the events the extension sends back through the context's dispatchEvent,
 * grouped by session, dialog, graph request, permission request, and app request or invocation.
 * Each value starts with "facebookapi:" followed by colon-separated parts, so the receiving side
 * must compare against these exact strings.
 */
package com.elsarix.extension.facebookapi.events;

public class FacebookAPIEvent 
{

	public static String SESSION_OPENED					= "facebookapi:session:opened";
	public static String SESSION_INFO					= "facebookapi:session:info";
	public static String SESSION_OPEN_ERROR				= "facebookapi:session:open:error";
	public static String SESSION_OPEN_CANCELLED			= "facebookapi:session:open:cancelled";
	public static String SESSION_OPEN_DISABLED			= "facebookapi:session:open:disabled";
	public static String SESSION_CLOSED 				= "facebookapi:session:closed";
	public static String SESSION_CLOSE_ERROR			= "facebookapi:session:close:error";
	
	public static String DIALOG_COMPLETED				= "facebookapi:dialog:completed";
	public static String DIALOG_CANCELLED				= "facebookapi:dialog:cancelled";
	public static String DIALOG_ERROR					= "facebookapi:dialog:error";
	
	/**
	 * The request thread and the graph request function send exactly one of these pair per
	 * request. Completed puts the response JSON text in the data slot, and error puts the message
	 * in the error slot.
	 */
	public static String GRAPH_REQUEST_COMPLETED = "facebookapi:graphrequest:completed";
	public static String GRAPH_REQUEST_ERROR     = "facebookapi:graphrequest:error";
	
	public static String REQUEST_PERMISSIONS_COMPLETED = "facebookapi:permissions:request:completed";
	public static String REQUEST_PERMISSIONS_CANCELLED = "facebookapi:permissions:request:cancelled";
	public static String REQUEST_PERMISSIONS_ERROR     = "facebookapi:permissions:request:error";
	
	/**
	 * APP_REQUESTS_FOUND carries the raw request_ids text from an opened URL. APP_INVOKED carries
	 * a JSON object with targetUrl and sourceApplication.
	 */
	public static String APP_REQUESTS_FOUND			= "facebookapi:apprequests:found";
	public static String APP_INVOKED				= "facebookapi:app:invoked";
	
	
	
}
