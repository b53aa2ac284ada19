/*
 * Turns a RequestNetwork's method, URL, headers and params into an OkHttp request, enqueues it and
 * posts the outcome back to the listener. The outcome is onResponse with the body and headers, or
 * onErrorResponse with a message. Every answer reaches the UI thread through runOnUiThread, except
 * a bad-request error, which goes through a main-looper Handler. resolve also serves
 * BrarenoApplication, so images and API calls are redirected alike.
 */
package com.brareno.android;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the requests of every RequestNetwork with OkHttp and hands each answer back on the
 * activity's UI thread. The system property {@code brareno.server} (e.g. http://127.0.0.1:43210),
 * when set, replaces the scheme, host and port of every URL; path and query are kept.
 */
public class RequestNetworkController {

	public static final String SERVER_PROPERTY = "brareno.server";

	/**
	 * Made lazily and kept for the process, so all screens share one OkHttpClient, with its
	 * connection pool and dispatcher.
	 */
	private static RequestNetworkController instance;


	/**
	 * A connect timeout after 15 s, or a read or write timeout after 25 s, ends the call in
	 * onFailure.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(25, TimeUnit.SECONDS)
			.writeTimeout(25, TimeUnit.SECONDS)
			.build();

	/**
	 * synchronized so two threads asking at once cannot create two controllers.
	 */
	public static synchronized RequestNetworkController getInstance() {
		if (instance == null) {
			instance = new RequestNetworkController();
		}
		return instance;
	}

	static HttpUrl resolve(String url) {
		HttpUrl parsed = HttpUrl.parse(url);
		String server = System.getProperty(SERVER_PROPERTY);
		if (parsed == null || server == null || server.isEmpty()) {
			return parsed;
		}
		HttpUrl target = HttpUrl.parse(server);
		if (target == null) {
			return parsed;
		}
		// The port is copied explicitly because HttpUrl reports 80 or 443 when the server string
		// gives none.
		return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
	}

	public void execute(final RequestNetwork requestNetwork, String method, String url, final String tag, final RequestNetwork.RequestListener listener) {
		Request request;
		try {
			// Upper-casing lets "get" or "post" match the "GET" checks in buildRequest.
			// IllegalArgumentException covers a bad URL, and any header name or value that OkHttp
			// rejects.
			request = buildRequest(requestNetwork, method.toUpperCase(), url);
		} catch (final IllegalArgumentException e) {
			// Posted, so that even this answer never arrives inside startRequestNetwork.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onErrorResponse(tag, e.getMessage());
				}
			});
			return;
		}
		// enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below start off
		// the UI thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliverError(requestNetwork, tag, listener, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The whole body is read into a string here, on the background thread, before
				// switching threads.
				final String body = response.body() == null ? "" : response.body().string();
				final HashMap<String, Object> headers = new HashMap<>();
				Headers h = response.headers();
				// Repeated headers collapse to one entry, because Headers.get returns the last
				// value for that name.
				for (String name : h.names()) {
					headers.put(name, h.get(name));
				}
				// Closing the response after reading it returns the connection to the pool.
				response.close();
				requestNetwork.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onResponse(tag, body, headers);
					}
				});
			}
		});
	}

	private Request buildRequest(RequestNetwork requestNetwork, String method, String url) {
		HttpUrl httpUrl = resolve(url);
		if (httpUrl == null) {
			throw new IllegalArgumentException("Bad URL: " + url);
		}
		Request.Builder builder = new Request.Builder();
		for (Map.Entry<String, Object> header : requestNetwork.headers.entrySet()) {
			builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
		}
		RequestBody body = null;
		// With type 1, params go out as a JSON body. For GET they are dropped entirely and sent
		// neither as body nor as query.
		if (requestNetwork.requestType == 1) {
			if (!method.equals("GET")) {
				body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestNetwork.params));
			}
		} else if (method.equals("GET")) {
			HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
			for (Map.Entry<String, Object> param : requestNetwork.params.entrySet()) {
				urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
			}
			httpUrl = urlBuilder.build();
		} else {
			// Other methods with type 0 always get a form body, an empty one when there are no
			// params, so a POST never lacks a body.
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, Object> param : requestNetwork.params.entrySet()) {
				form.add(param.getKey(), String.valueOf(param.getValue()));
			}
			body = form.build();
		}
		return builder.url(httpUrl).method(method, body).build();
	}

	/**
	 * Used for OkHttp failures; the message can be null when the IOException carries none.
	 */
	private void deliverError(RequestNetwork requestNetwork, final String tag, final RequestNetwork.RequestListener listener, final String message) {
		requestNetwork.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onErrorResponse(tag, message);
			}
		});
	}
}
