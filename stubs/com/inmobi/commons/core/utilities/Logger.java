// Stand-in for the InMobi SDK's Logger: writes a message and its throwable to android.util.Log.
package com.inmobi.commons.core.utilities;

import android.util.Log;

public class Logger {
    public enum InternalLogLevel {
        INTERNAL
    }

    public static void a(InternalLogLevel level, String tag, String message, Throwable throwable) {
        Log.v(tag, message, throwable);
    }
}
