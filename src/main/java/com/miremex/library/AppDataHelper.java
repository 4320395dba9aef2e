/*
 * Talks to the server for the app. It builds API URLs from the server_url resource, fetches JSON
 * lists with one shared asynchronous client, and reports each outcome to the caller's Handler as a
 * message whose what is one of the codes here.
 */
package com.miremex.library;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class AppDataHelper {

	public static final int REFRESH_SUCCESS = 70;
	public static final int LOADMORE_SUCCESS = 71;
	public static final int QUERY_FAILED = 72;

	/**
	 * One client serves every helper, so its retry setting applies to all requests.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Zero retries: a failed request goes straight to onFailure.
		client.setMaxRetriesAndTimeout(0, 1000);
	}

	private final Context context;

	public AppDataHelper(Context context) {
		// Keeping the application context means a helper held by a fragment or view does not keep
		// an Activity alive.
		this.context = context.getApplicationContext();
	}

	public String getUrlWithApi(String api) {
		return context.getString(R.string.server_url) + api;
	}

	public UserDataUtil getUserDataUtil() {
		return new UserDataUtil(context);
	}

	/** Sends the JSON array at url to the handler as an ArrayList of cls. */
	public void ListQuery(RequestParams params, String url, final Class<?> cls,
			final boolean isRefresh, final Handler handler) {
		client.get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				try {
					// The TypeToken gives Gson the element type at run time. An empty body parses
					// to null, which is still sent as a success, so handlers check obj for null.
					Object list = new Gson().fromJson(body,
							TypeToken.getParameterized(ArrayList.class, cls).getType());
					handler.obtainMessage(isRefresh ? REFRESH_SUCCESS : LOADMORE_SUCCESS, list)
							.sendToTarget();
				} catch (JsonParseException e) {
					handler.sendEmptyMessage(QUERY_FAILED);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
				handler.sendEmptyMessage(QUERY_FAILED);
			}
		});
	}

	/** Toggles the user's collect of the info: 27 collected, 28 cancelled, 29 failed. */
	public void setCollectInfo(int infoID, String userID, String userName, final Handler handler) {
		RequestParams params = new RequestParams();
		params.add("infoID", "" + infoID);
		params.add("userID", userID);
		params.add("userName", userName);
		client.get(getUrlWithApi("SetCollectInfo"), params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				// Only a body of exactly "1" counts as collected; any other body that arrives is
				// taken as cancelled.
				handler.sendEmptyMessage("1".equals(body) ? 27 : 28);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
				handler.sendEmptyMessage(29);
			}
		});
	}
}
