// Stand-in for the ads SDK (no ad network here): only what SettingActivity calls.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK class has further callbacks.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
