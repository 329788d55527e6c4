/*
 * Stand-in for Google Mobile Ads' AdListener, which is not served: ad services are not rebuilt.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
