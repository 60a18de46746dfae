/*
 * Holds the bundled ad SDK's version label and update date as public fields set in the
 * constructor.
 */
package com.tencent;

public class TencentGdtVersion {
    public String mVersionName;
    public String mUpdateTime;

    public TencentGdtVersion(){
        mVersionName = "GDTUnionSDK.4.40.910.min";
        mUpdateTime = "2019-5-24";
    }
}
