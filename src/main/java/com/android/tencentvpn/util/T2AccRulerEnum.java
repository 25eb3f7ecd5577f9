/*
 * Maps each of five Android package names to an id string; both values are public final fields on
 * every constant.
 */
package com.android.tencentvpn.util;

public enum T2AccRulerEnum {
    COM_TENCENT_IG("com.tencent.ig", "700004930"),
    COM_VNG_PUBGMOBILE("com.vng.pubgmobile", "1100001592"),
    COM_LEVELINFINITE_SGAMEGLOBAL_MIDASPAY("com.levelinfinite.sgameGlobal.midaspay", "110000158"),
    COM_TENCENT_IGLITE("com.tencent.iglite", "1100001590"),
    COM_PUBG_KRMOBILE("com.pubg.krmobile", "700004907");

    public final String packageName;
    /**
     * Ids are digit strings rather than numbers, so compare them as strings.
     */
    public final String appId;

    T2AccRulerEnum(String packageName, String appId) {
        this.packageName = packageName;
        this.appId = appId;
    }
}
