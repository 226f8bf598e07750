// Stand-in for the ads SDK (no ad network here): a load finishes later on the
// main looper, and show() writes one log line naming the ad unit.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public PublisherInterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The request is ignored and no network is used; loading succeeds on the next main-looper
	 * turn.
	 */
	public void loadAd(PublisherAdRequest request) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only logs a line, whereas the SDK shows a full-screen ad.
	 */
	public void show() {
		Log.i("PublisherInterstitialAd", "shown: " + adUnitId);
	}
}
