package com.code.flashligth.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Social {

	/**
	 * Opens the store's page of the given package.
	 */
	public static void openPlayStoreAtApp(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
