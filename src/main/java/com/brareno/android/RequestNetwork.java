package com.brareno.android;

import android.app.Activity;

import java.util.HashMap;

/**
 * One HTTP request helper per screen: the screen sets its parameters and headers, then starts a
 * request with a tag; the answer comes back later to the listener on the UI thread.
 */
public class RequestNetwork {

	final Activity activity;
	HashMap<String, Object> params = new HashMap<>();
	HashMap<String, Object> headers = new HashMap<>();
	/** 0: query string (GET) or form body (other methods); 1: a JSON body. */
	int requestType = 0;

	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}

	public void setHeaders(HashMap<String, Object> headers) {
		this.headers = headers;
	}

	public void setParams(HashMap<String, Object> params, int requestType) {
		this.params = params;
		this.requestType = requestType;
	}

	public void startRequestNetwork(String method, String url, String tag, RequestListener listener) {
		RequestNetworkController.getInstance().execute(this, method, url, tag, listener);
	}

	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);

		void onErrorResponse(String tag, String message);
	}
}
