package com.caltalor;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the last segment of the package name in a short toast.
 */
public final class PackageToaster {

	public static void showPackageSuffix(Context context) {
		String packageName = context.getPackageName();
		Toast.makeText(context, packageName.substring(packageName.lastIndexOf('.') + 1), Toast.LENGTH_SHORT).show();
	}

}
