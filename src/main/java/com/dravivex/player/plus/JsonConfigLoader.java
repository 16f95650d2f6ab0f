/*
 * Fetches a JSON array from a URL on a background thread and keeps it for getConfig. load stores
 * the listener and starts the task. fetchConfig then reads the whole response and parses it,
 * storing null on any failure, and notifies any thread waiting on lock. onPostExecute later calls
 * the listener on the UI thread. With waitFinish the calling thread waits on lock for that
 * notification. getLocalizedString is a static helper that picks a locale-specific string from a
 * JSON object.
 */
package com.dravivex.player.plus;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConfigLoader extends AsyncTask<URL, Integer, String> {
	private JSONArray config = null;
	private ConfigLoadedListener listener = null;
	private final Object lock = new Object();
	
	private JsonConfigLoader setListener(ConfigLoadedListener l) {
		listener = l;
		return this;
	}
	
	/**
	 * Joins lines without separators and returns null if opening or reading fails.
	 */
	private String readUrl(URL url) {
		String jsonResponse = null;
		
		try {
			BufferedReader bReader = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer jsonBuffer = new StringBuffer();
			String line;

			while ((line = bReader.readLine()) != null) {
				jsonBuffer.append(line);
			}

			bReader.close();
			jsonResponse = jsonBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonResponse;
	}
	
	/**
	 * Tries the full locale key such as "en_US", then the language alone such as "en", then
	 * "default". If none exists it returns "".
	 */
	public static String getLocalizedString (JSONObject obj) {
		String localized = "";
		
		try {
			localized = obj.getString(Locale.getDefault().toString());
		} catch(Exception e) {
			e.printStackTrace();
			try {
				localized = obj.getString(Locale.getDefault().getLanguage());
			} catch(Exception ex) {
				ex.printStackTrace();
				try {
					localized = obj.getString("default");
				} catch(Exception exceptn) {
					exceptn.printStackTrace();
				}
			}
		}

		return localized;
	}
	
	private synchronized void setConfig(JSONArray c) {
		config = c;
	}
	
	private ConfigLoadedListener getListener() { return listener; }
	private Object getLock() { return lock; }
		
	protected String fetchConfig(URL... resource) {
		String response = readUrl(resource[0]);
		
		try {
			// A failed read leaves response null, which fails to parse here, so config ends up
			// null.
			setConfig(new JSONArray(response));
		} catch(Exception e) {
			e.printStackTrace();
			setConfig(null);
		}
		
		try {
			// notifyAll must be called while holding the lock's monitor, hence the synchronized
			// block.
			synchronized (getLock()) {
				getLock().notifyAll();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}
	
	public JSONArray getConfig() {
		return config;
	}
	
	protected void onConfigReady(String result) {
		super.onPostExecute(result);
		if(getListener() != null) getListener().onConfigLoaded();
	}
	
	public void load(URL url, ConfigLoadedListener listener, boolean waitFinish) {
		this.setListener(listener);
		// An AsyncTask runs only once, so each loader instance can load a single URL.
		execute(url);
		
		if(waitFinish) {
			try {
				synchronized (getLock()) {
					// wait also needs the monitor, and it releases it while the caller blocks.
					getLock().wait();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected String doInBackground(URL... params) {
		return this.fetchConfig(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		this.onConfigReady(result);
	}
}
