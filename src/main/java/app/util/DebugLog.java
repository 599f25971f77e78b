/*
 * Writes a message to the Android debug log under one fixed tag.
 */
package app.util;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("sam",message);
    }
}
