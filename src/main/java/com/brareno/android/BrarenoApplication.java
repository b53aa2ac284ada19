package com.brareno.android;

import android.app.Application;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import okhttp3.HttpUrl;

/**
 * The app's start: gives Picasso's singleton a request transformer, so that images loaded from
 * the app's fixed hosts follow the {@code brareno.server} setting as RequestNetwork's calls do.
 */
public class BrarenoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Picasso picasso = new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
			@Override
			public Request transformRequest(Request request) {
				if (request.uri == null) {
					return request;
				}
				HttpUrl url = RequestNetworkController.resolve(request.uri.toString());
				return url == null ? request : request.buildUpon().setUri(Uri.parse(url.toString())).build();
			}
		}).build();
		try {
			Picasso.setSingletonInstance(picasso);
		} catch (IllegalStateException alreadySet) {
			// One singleton per process: a second start in the same process (as a test runner
			// makes) keeps the first, whose transformer reads the setting on each request.
			picasso.shutdown();
		}
	}
}
