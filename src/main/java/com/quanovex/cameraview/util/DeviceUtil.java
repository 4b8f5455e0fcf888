/*
 * Compares the build's brand and its manufacturer with one fixed name, ignoring case; either match
 * returns true.
 */
package com.quanovex.cameraview.util;

import android.os.Build;

public class DeviceUtil {
    /**
     * 是否为华为荣耀设备（品牌或厂商为 HONOR，不区分大小写）。
     */
    public static boolean isHuaWeiRongyao() {
        return "HONOR".equalsIgnoreCase(Build.BRAND) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
