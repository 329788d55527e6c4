/*
 * Stand-in for Splunk MINT, which is not served: crash reporting is not rebuilt. The session calls
 * only log, and logException logs the exception.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {

	private static final String TAG = "Mint";

	public static void initAndStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started");
	}

	public static void enableDebug() {
		Log.i(TAG, "debug enabled");
	}

	public static void startSession(Context context) {
		Log.i(TAG, "session started");
	}

	public static void logException(Exception e) {
		Log.e(TAG, "logged exception", e);
	}
}
