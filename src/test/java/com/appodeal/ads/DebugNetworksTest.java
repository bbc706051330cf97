/*
 * Checks, under Robolectric, the pick list that the video and rewarded-video debug networks show.
 * pick puts an empty z and a z holding three JSON entries into the given list. It calls a(act, 1,
 * 0) on the entry's private network field with a new activity, taps row 1, and reads the given
 * class's static picked fields by reflection.
 */
package com.appodeal.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.appodeal.ads.rewarded_video.RewardedVideoDebugNetwork;
import com.appodeal.ads.video.VideoDebugNetwork;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugNetworksTest {
	/** Each debug network lists the valid ads, and a tap removes the list and keeps the pick. */
	@Test public void pickList() throws Exception {
		pick(VideoDebugNetwork.getNetwork(), p.h_2, p.class);
		pick(RewardedVideoDebugNetwork.getNetwork(), s.j, s.class);
	}

	private void pick(x entry, ArrayList<z> list, Class<?> store) throws Exception {
		Field f = x.class.getDeclaredField("network");
		f.setAccessible(true);
		z cfg = new z();
		// Three entries go in but two rows are expected; the second entry has no package_name.
		for (String a : new String[] {"{package_name:'a.b:A',ecpm:1}", "{ecpm:2}", "{package_name:'c.d:C',ecpm:3,offer:true}"})
			cfg.a.add(new JSONObject(a));
		list.clear();
		list.add(new z());
		list.add(cfg);
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		((y) f.get(entry)).a(act, 1, 0);
		ViewGroup content = act.findViewById(android.R.id.content);
		ListView lv = (ListView) ((RelativeLayout) content.getChildAt(0)).getChildAt(0);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		assertEquals(0, content.getChildCount());
		assertEquals(1, store.getField("pickedId").getInt(null));
		assertEquals(1, store.getField("pickedNetwork").getInt(null));
		assertTrue(store.getField("pickedFlag").getBoolean(null));
	}
}
