// Stand-in for the ads SDK (no ad network here): only what SettingActivity calls.
package com.google.android.gms.ads.doubleclick;

/**
 * This Builder takes no options, unlike the SDK builder.
 */
public class PublisherAdRequest {

	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
