/*
 * Reads the full screen width in pixels from the system display metrics.
 */
package com.tt.androidutil.utils;

import android.content.res.Resources;

public class DeviceUtil {

    /**
     * 获取屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
