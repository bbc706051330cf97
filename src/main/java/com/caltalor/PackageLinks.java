/*
 * Builds links and share intents for this app's package. Each public method appends the package
 * name to a prefix that decode rebuilds from encodedBytes. share and the open methods then pass
 * the result to startActivity, and the two build methods return it as a string.
 */
package com.caltalor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PackageLinks {

    /**
     * Read only by decode, where each entry is a signed step.
     */
    private static final byte[] encodedBytes = new byte[] { 96, 54, -58, -9, -16,
            12, -12, 18, 74, -81, 18, 13, -7, 5, 9, 2, 62, 16, 5, -60, 9, 16,
            -19, 80, -52, -3, 5, 13, 0, 12, 60, -48, -7, 7, 67, -63, 4, 10, 2,
            18, 59, -45, -10, 5, 2, 73, -48, 4, -10, 24, -3, 2, -2, 57, -37,
            10, 44, -7, 5, 9, 2, 62, 16, 5, -57, 17, -12, 12, 11, -10, 75, -46,
            -8, 15, -9, 8, 11, 10, 59, -48, -7, 7, 67, -48, 4, -10, 24, -3, 2,
            -2, 57, -37, 10, 44, 17, -12, 12, 11, -10, 63, 16, 5, -48, 4, -10,
            24, -3, 2, -2, 57, -37, 10, 44, 20, -14, 9, 74, -60, 9, 16, -3, 0 };

    private static int offset = 52;

	/**
	 * The chooser is started for a result with requestCode; any failure, including no app able to
	 * handle it, is swallowed.
	 */
	public static void share(Activity activity, int requestCode) {
		String packageName = activity.getPackageName();
		
		try {
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			// MIME type for the share intent, rebuilt by decode.
			intent.setType(decode((byte) encodedBytes[28], (byte) encodedBytes[28], (byte) (encodedBytes[28] + 1)));

			intent.putExtra(Intent.EXTRA_TEXT, decode(0x65, (byte) encodedBytes[5], (byte) -encodedBytes[54]) + packageName);
			activity.startActivityForResult(Intent.createChooser(intent,
                    decode(0x6D, 0x21, (byte) encodedBytes[28])), requestCode);

		} catch (Exception e) {

		}
	}

	public static void openPackageLink(Context context) {
		String packageName = context.getPackageName();
		try {

            // Opens the first link form; if no activity handles it, the second form, the same
            // prefix used in share's text, is tried, and a failure there propagates.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(decode((byte) -encodedBytes[22], (byte) encodedBytes[33],
                            (byte) encodedBytes[68]) + packageName)));


        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(decode(0x65, (byte) encodedBytes[5], (byte) -encodedBytes[54]) + packageName)));
        }
	}

    public static void openPackageLinkNewTask(Context context) {
        String packageName = context.getPackageName();
        try {

            // Same as openPackageLink, with FLAG_ACTIVITY_NEW_TASK so it can start from a context
            // that is not an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(decode((byte) -encodedBytes[22], (byte) encodedBytes[33],
                            (byte) encodedBytes[68]) + packageName))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(decode(0x65, (byte) encodedBytes[5], (byte) -encodedBytes[54]) + packageName))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * context is not read; the result is the decoded prefix followed by packageName.
     */
    public static String buildPackageLink(Context context, String packageName){
        return decode((byte) (offset + 4), (byte) encodedBytes[5],
                (byte) (encodedBytes[5] | 0x11)) + packageName;
    }

    public static String getPackageLink(Context context){
        return buildPackageLink(context, context.getPackageName());
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decode(int start, int key, int length) {
        // The output has length plus 9 bytes: the first is 116 minus key, and each later one
        // subtracts data[index] and adds 5, reading upward from index 113 minus start.
        int index = 113 - start;
        int position = -1;
        byte[] data = encodedBytes;
        int value = 116 - key;
        int size = length + 9;
        byte[] bytes = new byte[size];
        int last = size - 1;
        if (data == null) {
            value = value + -index++ + 5;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                // Hibyte 0 maps each byte to the char of its unsigned value, and intern returns
                // the pooled string.
                return new String(bytes, 0).intern();
            }
            byte step = data[index];
            index++;
            value = value + -step + 5;
        }
    }
}
