/*
 * Static helpers that read device, SIM, storage, location and package details from Android system
 * services, mostly returned as strings. Carrier, version name and version code are looked up on
 * first use and kept in static fields, so later calls reuse them. Several methods turn failures or
 * missing data into "", "0.0", 0 or null instead of throwing.
 */
package com.tt.androidutil.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.TimeZone;

public class PhoneUtils {
    /**
     * Remains null if the package reports no versionName, which makes getAppVersion look it up
     * again on the next call.
     */
    private static String sAppVersion;
    private static int sVersionCode;
    /**
     * Set after the first initCarrier call whatever its outcome, so later getCarrier calls only
     * return sCarrier.
     */
    private static boolean sCarrierInited;
    private static String sCarrier = "";

    /**
     * Method to check if the device is a tablet or phone.
     *
     * @param context the context.
     * @return the type of the device
     */
    public static String getDeviceType(Context context) {
        // The mask keeps only the size bucket. Large and xlarge are at or above LARGE and give
        // "tablet"; small, normal and undefined give "phone".
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
            return "tablet";
        } else {
            return "phone";
        }
    }

    /**
     * 获取可用运行内存
     */

    public static double getAvailableInternalMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and is widened to double with no unit change, so 2 GiB free returns
        // 2147483648.0.
        return mi.availMem;
    }

    /**
     * 获取数据分区总大小（MB）
     */
    @SuppressWarnings("deprecation")
    public static String getRomSpace(Context context) {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // The division truncates twice. For example, 1,000,000 blocks of 4096 bytes give
            // 4,096,000,000 bytes, then 4,000,000 KB, then "3906" MB. Both values are long, so the
            // product is not computed in int.
            return "" + (totalBlocks * blockSize / 1024 / 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Method to get the carrier information
     *
     * @param context the context.
     * @return the carrier of this app
     */
    public static String getCarrier(Context context) {
        // Tests the flag rather than sCarrier, because sCarrier starts as "" and may still be ""
        // after a finished lookup.
        if (!sCarrierInited) {
            initCarrier(context);
        }

        return sCarrier;
    }

    private static void initCarrier(Context context) {
        // A null context or missing TelephonyManager still marks the lookup as done, so sCarrier
        // stays "" for the rest of the process even if later calls pass a valid context.
        if (context == null) {
            sCarrierInited = true;
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            sCarrierInited = true;
            return;
        }

        sCarrier = telephonyManager.getNetworkOperator();
        // Null and empty results are both stored as "", so getCarrier never returns null.
        if (TextUtils.isEmpty(sCarrier)) {
            sCarrier = "";
        }

        sCarrierInited = true;
    }

    private static TelephonyManager getTM(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSimCountryIso(Context context) {
        return getTM(context).getSimCountryIso();
    }

    public static String getSimOperator(Context context) {
        return getTM(context).getSimOperator();
    }

    public static String getSimOpertaorName(Context context) {
        return getTM(context).getSimOperatorName();
    }

    public static String getSimSerialNumber(Context context) {
        // On Android 10 (Q) and later this returns "" without calling TelephonyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        } else {
            return getTM(context).getSimSerialNumber();
        }

    }

    /**
     * 获得cpu核心数
     */
    public static int getCPU() {
        return Runtime.getRuntime().availableProcessors();
    }


    /**
     * 获取时区
     */
    public static String getTZ(Context context) {
        String tz;
        try {
            // Passing false asks for the standard-time name, so the result does not change during
            // daylight saving; SHORT selects the abbreviated form.
            tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            return "";
        }
        return tz;
    }

    /**
     * 获得纬度
     */
    public static String getLatitude(Context context) {
        // Each coordinate getter fetches its own location, so latitude and longitude read by
        // separate calls may come from different fixes.
        Location loc = getLastKnownLocation(context);
        if (loc != null) {
            return String.valueOf(loc.getLatitude());
        }
        return "";
    }

    /**
     * 获得经度
     */
    public static String getLongitude(Context context) {
        Location loc = getLastKnownLocation(context);
        if (loc != null) {
            return String.valueOf(loc.getLongitude());
        }
        return "";
    }

    private static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iccid = tm.getSimSerialNumber();
        if (iccid != null && !iccid.equals("")) {
            return true;
        }
        return false;
    }

    public static Location getLastKnownLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }

            Location gpsLocation = null;
            Location networkLocation = null;

            // Each provider has its own try, so a missing permission (SecurityException) or an
            // absent provider (IllegalArgumentException) on one still lets the other be read.
            try {
                gpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (SecurityException sex) {

            } catch (IllegalArgumentException iex) {
            }
            try {
                networkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException sex) {

            } catch (IllegalArgumentException iex) {
            }

            // Prefer the more recent of the two fixes
            if (gpsLocation == null && networkLocation == null) {
                return null;
            } else if (gpsLocation != null && networkLocation != null) {
                // Fix times are compared in milliseconds, and a tie goes to the network fix. For
                // example, GPS 1000 and network 1000 return networkLocation, while GPS 2000 and
                // network 1000 return gpsLocation.
                if (gpsLocation.getTime() > networkLocation.getTime()) {
                    return gpsLocation;
                } else {
                    return networkLocation;
                }
            } else if (gpsLocation != null) {
                return gpsLocation;
            } else {
                return networkLocation;
            }
        } catch (Throwable e) {
        }
        // Reached when anything else throws, including the service lookup, and yields null.
        return null;
    }

    /**
     * Method to get the name of the package used
     *
     * @param context the context.
     * @return the name of the package used
     */
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static SharedPreferences getSharedPreferences(String name, Context context) {
        SharedPreferences prefer = null;
        // Null context gives null; otherwise the named preferences file is opened in private mode.
        if (context != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            } else {
                prefer = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }
        return prefer;
    }

    /**
     * Method to get user-agent
     *
     * @param context the context.
     * @return user-agent
     */
    public static String getUserAgent(Context context) {
        // Reads a JVM system property, so the result is null if that property is unset.
        return System.getProperty("http.agent");
    }

    /**
     * Method to get the App version.
     *
     * @param context This is the context of the application.
     * @return Returns the App version, or "0.0" if it cannot be read.
     */
    public static String getAppVersion(Context context) {
        // A "0.0" fallback is cached like a real name, so a null context on the first call makes
        // every later call return "0.0".
        if (null == sAppVersion) {
            initAppVersion(context);
        }

        return sAppVersion;
    }

    /**
     * Method to get the App version code.
     *
     * @param context This is the context of the application.
     * @return Returns the App version code, return 0 if parse failed
     */
    public static int getAppVersionCode(Context context) {
        // Unlike the version name, a failed lookup's 0 is not final: any value below 1 triggers a
        // new lookup on the next call.
        if (sVersionCode < 1) {
            initAppVersionCode(context);
        }

        return sVersionCode;
    }

    private static void initAppVersion(Context context) {
        if (null == context) {
            sAppVersion = "0.0";
            return;
        }

        PackageManager pckMan = context.getPackageManager();
        try {
            PackageInfo packageInfo = pckMan.getPackageInfo(context.getPackageName(), 0);
            sAppVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            sAppVersion = "0.0";
        }
    }

    private static void initAppVersionCode(Context context) {
        if (null == context) {
            sVersionCode = 0;
            return;
        }

        PackageManager pckMan = context.getPackageManager();
        try {
            PackageInfo packageInfo = pckMan.getPackageInfo(context.getPackageName(), 0);
            sVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            sVersionCode = 0;
        }
    }
}
