package com.caltalor;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the remote config in the background and hands it to the callback
 *
 */
public class RequestTask extends AsyncTask<ValueStore, Void, AdResult<RemoteConfig>> {

	/** Key under which the last fetched body is kept in the ValueStore. */
	private static final String BODY_KEY = "config_body";

	private static final int TIMEOUT = 5000;

	private final String url;
	private boolean debugMode;
	private Callback callback;

	public interface Callback {
		public void deliverResult(AdResult<RemoteConfig> result);
	}

	/**
	 * Constructor
	 *
	 * @param context Application context (the request itself needs none)
	 * @param url Config source
	 */
	public RequestTask(Context context, String url) {
		this.url = url;
	}

	/**
	 * In debug mode a failed fetch does not fall back to the kept body
	 *
	 * @param debugMode boolean
	 */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected AdResult<RemoteConfig> doInBackground(ValueStore... stores) {
		ValueStore store = stores[0];
		try {
			String body = fetch();
			RemoteConfig config = new RemoteConfig();
			config.setJson(body);
			config.setDate(System.currentTimeMillis());
			store.putString(BODY_KEY, body);
			return AdResult.success(config);
		} catch (Exception e) {
			String kept = debugMode ? null : store.getString(BODY_KEY, null);
			if (kept == null) {
				return AdResult.failure(e);
			}
			RemoteConfig config = new RemoteConfig();
			config.setJson(kept);
			config.setLocal(true);
			return AdResult.success(config);
		}
	}

	@Override
	protected void onPostExecute(AdResult<RemoteConfig> result) {
		callback.deliverResult(result);
	}

	/**
	 * GETs the url; anything but a 2xx answer is an IOException
	 */
	private String fetch() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

}
