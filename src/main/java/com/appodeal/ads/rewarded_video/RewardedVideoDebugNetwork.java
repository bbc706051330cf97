/*
 * Shows a full-screen list of the ads stored for one network and lets the user pick one.
 * getNetwork lazily builds a single shared x descriptor. It passes a RewardedVideoDebugNetwork
 * instance only when v.a accepts the empty required-class list. The three-argument a turns each ad
 * JSON in com.appodeal.ads.s.j for the given network into an item of type i and shows the items
 * through adapter d inside a grey overlay. Tapping a row removes that overlay and hands the row's
 * field a to s.a with true and the network index.
 */
package com.appodeal.ads.rewarded_video;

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

public class RewardedVideoDebugNetwork extends y {

    /**
     * Cached descriptor: built on the first getNetwork call and returned unchanged afterwards.
     */
    private static x network;
    /**
     * Overlay from the most recent show call. The click listener reads this static field at click
     * time, so it always detaches the overlay added last.
     */
    private static RelativeLayout overlay;

    public static x getNetwork() {
        if (network == null) {
            RewardedVideoDebugNetwork networkInstance = null;
            // When v.a rejects the class list, x is still built, but with a null network instance.
            if (v.a(getRequiredClasses())) {
                networkInstance = new RewardedVideoDebugNetwork();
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
     * The final int parameter network hides the static x field. Inside this method and its
     * listeners, network is this index, which selects the ad list in s.j and is passed to s.a.
     */
    @Override
    public void a(Activity activity, final int network, int requestId) {
        // present list of ads in the list
        ArrayList<com.appodeal.ads.utils.i> packages = new ArrayList<com.appodeal.ads.utils.i>();
        // Only ads that parse advance i, so row indices stay contiguous. If the middle of three
        // ads lacks ecpm, the rows get 0 and 1.
        int i = 0;
        for (JSONObject ad : (ArrayList<JSONObject>) ((z) com.appodeal.ads.s.j.get(network)).a) {
            try {
                String name_ecpm = ad.getString("package_name");
                // Only the first two colon-separated parts are used, so "a:b" gives "a" and "b". A
                // value with no colon makes arr[1] throw ArrayIndexOutOfBoundsException, which the
                // JSONException catch below does not handle.
                String[] arr = name_ecpm.split(":");
                // optBoolean gives false when offer is missing, so such ads take the else branch.
                // The two branches differ only in the last constructor argument.
                if (ad.optBoolean("offer")) {
                    packages.add(new com.appodeal.ads.utils.i(i, arr[0], arr[1], ad.getString("ecpm"), false, true));
                } else {
                    packages.add(new com.appodeal.ads.utils.i(i, arr[0], arr[1], ad.getString("ecpm"), false, false));
                }
                i++;
            } catch (JSONException e) {
                // A missing package_name or ecpm makes getString throw; that ad is skipped and the
                // exception goes to Appodeal.a.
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
                // The overlay is detached before s.a runs, and the item's field a is passed rather
                // than the list position.
                com.appodeal.ads.s.a(((com.appodeal.ads.utils.i) adapterView.getAdapter().getItem(position)).a, true, network);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, long l) {
                ((com.appodeal.ads.utils.d) adapterView.getAdapter()).a();
                return true;
            }
        });

        overlay = new RelativeLayout(activity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(params);
        // The cache hint matches the overlay background, so scrolling draws with the same color.
        listView.setCacheColorHint(Color.parseColor("#FF555555"));

        // A clickable overlay consumes touches, so views beneath it do not receive them.
        overlay.setClickable(true);
        overlay.setBackgroundColor(Color.parseColor("#FF555555"));

        overlay.addView(listView);
        // The tag string is rebuilt by decode, with all three keys equal to encodedBytes[8] minus
        // one.
        byte key = (byte) (encodedBytes[8] - 1);
        byte keyCopy = (byte) key;
        overlay.setTag(decode(key, keyCopy, (byte) keyCopy).intern());
        // addContentView places the overlay above the activity's existing content, filling it
        // through the MATCH_PARENT params.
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

    private static final byte[] encodedBytes = {67, 112, 28, -49, -13, 2, 3, 13, 1, 6, -9};
    private static int encodedOffset = 170;

    // Rebuilds an obfuscated string from encodedBytes
    private static String decode(byte lengthKey, short indexKey, byte valueKey) {
        // Each output byte is the previous one plus 2 minus the next source byte. The start value
        // is 97 - 4*valueKey, the first source index is 4 - 3*indexKey, and the length is
        // 3*lengthKey + 8, so lengthKey 1 yields 11 bytes.
        int value = 97 - valueKey * 4;
        int index = 4 - indexKey * 3;
        byte[] source = encodedBytes;
        int outIndex = 0;
        int length = lengthKey * 3 + 8;
        byte[] out = new byte[length];
        int last = length - 1;
        if(source == null)
        {
            index++;
            value = value + -last + 2;
        }
        while(true)
        {
            out[outIndex] = (byte)value;
            if(outIndex++ == last)
            {
                // String(byte[], int) with hibyte 0 maps each byte to the char of its unsigned
                // value, so byte -1 becomes char 255.
                return new String(out, 0);
            }
            byte next = source[index];
            index++;
            value = value + -next + 2;
        }
    }
}
