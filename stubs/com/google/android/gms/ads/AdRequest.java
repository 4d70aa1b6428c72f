// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves; the ad service is not
// rebuilt. It carries nothing and asks no server for ads.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
