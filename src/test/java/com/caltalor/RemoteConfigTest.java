/*
 * Runs ConfigLoader against a local HTTP server to check the typed values of the loaded
 * RemoteConfig and the fallback to the body kept in a ValueStore. Store is a HashMap-backed
 * ValueStore that returns the default for absent keys. load sets the private forceReload field,
 * loads, and idles the main looper up to 100 times at 100 ms until the listener gives a config or
 * the string error.
 */
package com.caltalor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

	static class Store extends HashMap<String, String> implements ValueStore {
		public String getString(String k, String d) { return containsKey(k) ? get(k) : d; }
		public void putString(String k, String v) { put(k, v); }
	}

	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	Object load(ValueStore s, String url, boolean debug) throws Exception {
		ConfigLoader l = new ConfigLoader(a);
		field(ConfigLoader.class, "forceReload").set(l, debug);
		final Object[] got = {null};
		l.setListener(new ConfigLoader.LoadListener() {
			public void onLoaded(RemoteConfig c) { got[0] = c; }
			public void onError() { got[0] = "error"; }
		});
		l.load(s, url);
		for (int i = 0; i < 100 && got[0] == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		return got[0];
	}

	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Typed values from a local server, AdMob's unit id from them; a failing url falls back to the kept body (local) or errors. */
	@Test public void load() throws Exception {
		// Port 0 lets the system choose a free port, which is read back for the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final byte[] body = "{\"a_i1\":\"cfg-1\",\"flag\":true,\"n\":7}".getBytes("UTF-8");
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
		Store s = new Store();
		RemoteConfig c = (RemoteConfig) load(s, url, false);
		assertEquals("cfg-1", c.getString("a_i1", null));
		assertTrue(c.getBoolean("flag", false));
		assertEquals(7, c.getInt("n", 0));
		assertFalse((Boolean) field(RemoteConfig.class, "isLocal").get(c));
		Field store = field(AdManager.class, "store");
		store.set(AdManager.getInstance(a), c);
		AdMobAds.BannerLoader b = new AdMobAds.BannerLoader(a);
		b.setSlot(2);
		assertEquals("Ad cfg-1", ((TextView) ((AdBase.PromoView) b.createPromo()).createView()).getText().toString());
		// After the server stops the fetch fails, but the Store still holds the body written by
		// the first load, so a config marked local comes back with the same values.
		store.set(AdManager.getInstance(a), null);
		server.stop(0);
		c = (RemoteConfig) load(s, url, false);
		assertEquals(7, c.getInt("n", 0));
		assertTrue((Boolean) field(RemoteConfig.class, "isLocal").get(c));
		// Setting forceReload gives error despite the kept body, and an empty Store gives error
		// too.
		assertEquals("error", load(s, url, true));
		assertEquals("error", load(new Store(), url, false));
	}
}
