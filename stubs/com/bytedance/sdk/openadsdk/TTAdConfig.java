// Stand-in for the ad SDK's TTAdConfig: the settings the SDK is started with.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
	String appId;

	public static class Builder {
		private final TTAdConfig config = new TTAdConfig();

		public Builder appId(String appId) {
			config.appId = appId;
			return this;
		}

		public TTAdConfig build() {
			return config;
		}
	}
}
