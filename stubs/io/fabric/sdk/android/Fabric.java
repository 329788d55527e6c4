/*
 * Stand-in for Fabric's SDK, which is not served: crash reporting is not rebuilt. with() only logs
 * that it started the given kits.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	public static void with(Context context, Object... kits) {
		Log.i("Fabric", "started with " + kits.length + " kit(s)");
	}
}
