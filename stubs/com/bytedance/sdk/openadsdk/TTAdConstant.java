// Stand-in for the ad SDK's TTAdConstant.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
	int VERTICAL = 1;
	int HORIZONTAL = 2;
}
