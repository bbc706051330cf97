/*
 * Shows a full-screen list of the ads stored in com.appodeal.ads.p.h_2 for one network and lets
 * the user pick one. It reports the same name string, "debug_video", as RewardedVideoDebugNetwork.
 * getNetwork lazily builds one shared x descriptor, with an instance only when v.a accepts the
 * empty required-class list. Showing builds items of type i from each ad JSON, lists them through
 * adapter d in a grey overlay, and on a tap removes the overlay before passing the item's field a
 * to p.a.
 */
package com.appodeal.ads.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.v;
import com.appodeal.ads.x;
import com.appodeal.ads.y;
import com.appodeal.ads.z;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDebugNetwork extends y {

    /**
     * Built once by getNetwork and reused by every later call.
     */
    private static x network;
    /**
     * Replaced on each show call. The click listener reads it when clicked, so it removes the
     * newest overlay.
     */
    private static RelativeLayout overlay;

    public static x getNetwork() {
        if (network == null) {
            VideoDebugNetwork networkInstance = null;
            // If v.a rejects the class list, x still gets created, holding a null instance.
            if (v.a(getRequiredClasses())) {
                networkInstance = new VideoDebugNetwork();
            }
            network = new x(getNetworkName(), getPermissions(), networkInstance);
        }
        return network;
    }

    private static String getNetworkName() {
        return "debug_video";
    }

    private static String[] getPermissions() {
        return new String[0];
    }

    private static String[] getRequiredClasses() {
        return new String[0];
    }

    /**
     * The int parameter network hides the static x field, so the listeners capture this index for
     * both the h_2 lookup and the p.a call.
     */
    @Override
    public void a(Activity activity, final int network, int requestId) {
        // present list of ads in the list
        ArrayList<com.appodeal.ads.utils.i> packages = new ArrayList<com.appodeal.ads.utils.i>();
        // Incremented only after an ad parses fully, so skipped ads leave no gap in row indices.
        int i = 0;
        for (JSONObject ad : (ArrayList<JSONObject>) ((z) com.appodeal.ads.p.h_2.get(network)).a) {
            try {
                String name_ecpm = ad.getString("package_name");
                // The first two colon-separated parts become the item's second and third
                // arguments; "a:b" gives "a" and "b". Without a colon, arr[1] throws
                // ArrayIndexOutOfBoundsException, which is not a JSONException and is not caught
                // here.
                String[] arr = name_ecpm.split(":");
                // A missing offer key reads as false. Both branches differ only in the final
                // boolean.
                if (ad.optBoolean("offer")) {
                    packages.add(new com.appodeal.ads.utils.i(i, arr[0], arr[1], ad.getString("ecpm"), false, true));
                } else {
                    packages.add(new com.appodeal.ads.utils.i(i, arr[0], arr[1], ad.getString("ecpm"), false, false));
                }
                i++;
            } catch (JSONException e) {
                // getString throws when package_name or ecpm is absent; the ad is dropped and the
                // exception is passed to Appodeal.a.
                Appodeal.a(e);
            }
        }

        ListView listView = new ListView(activity);
        com.appodeal.ads.utils.d itemAdapter = new com.appodeal.ads.utils.d(activity, packages);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
                // The overlay is already detached here. The chosen item's field a, not its
                // position, goes to p.a with true and the captured index.
                com.appodeal.ads.p.a(((com.appodeal.ads.utils.i) adapterView.getAdapter().getItem(position)).a, true, network);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, long l) {
                ((com.appodeal.ads.utils.d) adapterView.getAdapter()).a();
                // Consuming the long press stops a click from also firing.
                return true;
            }
        });

        overlay = new RelativeLayout(activity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(params);
        // Same color as the background, so the scrolling cache blends in.
        listView.setCacheColorHint(Color.parseColor("#FF555555"));

        // Clickable, so taps on empty overlay space do not reach the screen below.
        overlay.setClickable(true);
        overlay.setBackgroundColor(Color.parseColor("#FF555555"));

        overlay.addView(listView);
        // Tag text comes from decode, with every key set to encodedBytes[8] minus one.
        byte key = (byte) (encodedBytes[8] - 1);
        byte keyCopy = (byte) key;
        overlay.setTag(decode(key, keyCopy, (byte) keyCopy).intern());
        // Adds the overlay on top of the current content view, sized by the MATCH_PARENT params.
        activity.addContentView(overlay, params);
    }

    @Override
    public void a(Activity activity, int requestId) {
        // do nothing
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean d() {
        return true;
    }

    private static final byte[] encodedBytes = {21, 37, -128, -58, -13, 2, 3, 13, 1, 6, -9};
    private static int encodedOffset = 166;

    // Rebuilds an obfuscated string from encodedBytes
    private static String decode(int lengthKey, byte indexKey, int valueKey) {
        // Start value is 4*valueKey + 97, first source index is 4 - 3*indexKey, and length is
        // 2*lengthKey + 8; lengthKey 1 gives 10 bytes. Each following byte adds 2 and subtracts
        // the next source byte.
        int index = 4 - indexKey * 3;
        int value = valueKey * 4 + 97;
        int length = lengthKey * 2 + 8;
        int outIndex = 0;
        byte[] source = encodedBytes;
        byte[] out = new byte[length];
        if(source == null)
        {
            value = index + -value + 2;
            index++;
        }
        while(true)
        {
            out[outIndex++] = (byte)value;
            if(outIndex == length)
            {
                // Hibyte 0 turns each byte into the char with its unsigned value.
                return new String(out, 0);
            }
            value = value + -source[index] + 2;
            index++;
        }
    }
}
