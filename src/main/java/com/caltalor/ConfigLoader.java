package com.caltalor;

import android.content.Context;

/**
 * Loads remote configs and passes them to a listener
 *
 */
public class ConfigLoader {
	
	private LoadListener listener;
	private boolean forceReload;
	private final Context context;
	
	public interface LoadListener {
		
		/**
		 * Will be called, if settings are loaded and not affected by errors
		 *
		 * @param settings Remote Config settings
		 */
		public void onLoaded(RemoteConfig settings);
		
		public void onError();
		
	}
	
	/**
	 * Constructor
	 *
	 * @param context Application context
	 */
	public ConfigLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * Set listener for the load results
	 *
	 * @param listener Load listener
	 */
	public void setListener(LoadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Load and pass the config for this data
	 *
	 * @param provider to extract data for
	 * @param url Config source
	 */
	public void load(ValueStore provider, String url) {
		try {
			RequestTask worker = new RequestTask(context, url);
			// forceReload defaults to false.
			worker.setDebugMode(forceReload);
			worker.setCallback(new RequestTask.Callback() {
				@Override
				public void deliverResult(AdResult<RemoteConfig> output) {
					// The listener is used without a null check. Exceptions here, including a
					// listener that was never set, are only logged.
					try {
						// A value is delivered only when the result carries no error.
						if (output.getError() != null) {
							listener.onError();
						} else {
							listener.onLoaded(output.getValue());
						}
					} catch (Exception e) {
						AdLog.logError(e);
					}
				}
			});
			worker.execute(provider);
		} catch (Exception e) {
			AdLog.logError(e);
			// Failures creating or starting the task reach the listener only if one was set.
			if (listener != null) {
				listener.onError();
			}
		}
	}
	
}
