/*
 * Robolectric tests for PhoneUtils' static device and app queries, feeding values through shadows
 * of system services and then reading them back through PhoneUtils. Several tests change a shadow
 * after a first read to show which results are fixed after one call (carrier, app version and
 * code) and which follow the current state (location). Others check screen-size classification,
 * memory and storage sizes, SIM facts, time zone, user agent and private SharedPreferences lookup.
 */
package com.tt.androidutil.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    /**
     * A resumed Activity supplies the Context whose system services the shadows below stub out.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Uses the time as latitude and its negation as longitude, so a read-back coordinate shows
     * which fix was chosen and the time decides which is newer.
     */
    private static Location fix(String provider, long time) {
        Location location = new Location(provider);
        location.setLatitude(time);
        location.setLongitude(-time);
        location.setTime(time);
        return location;
    }

    @Test
    public void deviceTypeFollowsScreenSize() {
        assertEquals("phone", PhoneUtils.getDeviceType(mActivity));
        // The "large" size qualifier changes the configuration from here on, so the query goes
        // through the application context, which sees the new screen size.
        RuntimeEnvironment.setQualifiers("large");
        assertEquals("tablet", PhoneUtils.getDeviceType(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void memoryAndRomSpace() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 123456789L;
        shadowOf((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        // Delta 0 demands the exact availMem figure, 123456789 bytes, with no unit conversion.
        assertEquals(123456789d, PhoneUtils.getAvailableInternalMemorySize(mActivity), 0);

        // Registers 2560 total, 100 free and 100 available blocks for the data directory; the
        // expected "10" fits the total size, 2560 blocks of Robolectric's 4096-byte shadow block
        // size, which is 10 MiB, not the free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2560, 100, 100);
        assertEquals("10", PhoneUtils.getRomSpace(mActivity));
    }

    @Test
    public void carrierIsKeptAndSimFactsRead() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setNetworkOperator("46001");
        tm.setSimCountryIso("cn");
        tm.setSimOperator("46002");
        tm.setSimOperatorName("Unicom");

        assertEquals("46001", PhoneUtils.getCarrier(mActivity));
        // Changing the operator after the first read leaves the result at "46001", so the carrier
        // is expected to stay as first read.
        tm.setNetworkOperator("46003");
        assertEquals("46001", PhoneUtils.getCarrier(mActivity));
        assertEquals("cn", PhoneUtils.getSimCountryIso(mActivity));
        assertEquals("46002", PhoneUtils.getSimOperator(mActivity));
        assertEquals("Unicom", PhoneUtils.getSimOpertaorName(mActivity));
        // No SIM serial was set on the shadow, and the expected result is an empty string.
        assertEquals("", PhoneUtils.getSimSerialNumber(mActivity));
    }

    @Test
    public void locationIsTheNewerFix() {
        ShadowLocationManager lm = shadowOf((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE));
        // With no last known fix from any provider, both coordinates are expected as empty
        // strings.
        assertEquals("", PhoneUtils.getLatitude(mActivity));
        assertEquals("", PhoneUtils.getLongitude(mActivity));

        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 20));
        assertEquals("20.0", PhoneUtils.getLatitude(mActivity));
        assertEquals("-20.0", PhoneUtils.getLongitude(mActivity));

        // The GPS fix at time 30 is newer than the network fix at 20, so it wins; the next step
        // makes the network fix newer at 40 and expects the choice to switch, showing the result
        // is not cached.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 30));
        assertEquals(LocationManager.GPS_PROVIDER, PhoneUtils.getLastKnownLocation(mActivity).getProvider());
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 40));
        assertEquals(LocationManager.NETWORK_PROVIDER, PhoneUtils.getLastKnownLocation(mActivity).getProvider());
    }

    @Test
    public void appIdentityIsReadOnce() {
        String packageName = mActivity.getPackageName();
        PackageInfo info = shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(packageName);
        info.versionName = "2.5";
        info.versionCode = 25;

        assertEquals("com.tt.androidutil", PhoneUtils.getPackageName(mActivity));
        assertEquals("2.5", PhoneUtils.getAppVersion(mActivity));
        assertEquals(25, PhoneUtils.getAppVersionCode(mActivity));
        // The package info is changed after the first reads, yet the old "2.5" and 25 are still
        // expected, so both values are read once and kept.
        info.versionName = "3.0";
        info.versionCode = 30;
        assertEquals("2.5", PhoneUtils.getAppVersion(mActivity));
        assertEquals(25, PhoneUtils.getAppVersionCode(mActivity));
    }

    @Test
    public void environmentFacts() {
        // Sets the JVM's http.agent property that the user-agent query is expected to return
        // unchanged.
        System.setProperty("http.agent", "TestAgent/1.0");
        assertEquals(Runtime.getRuntime().availableProcessors(), PhoneUtils.getCPU());
        assertEquals(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), PhoneUtils.getTZ(mActivity));
        assertEquals("TestAgent/1.0", PhoneUtils.getUserAgent(mActivity));
    }

    @Test
    public void sharedPreferencesAreThePrivateOnesOfThatName() {
        // commit writes synchronously, so the direct read from the same-named MODE_PRIVATE
        // preferences sees the value at once.
        PhoneUtils.getSharedPreferences("tips", mActivity).edit().putString("key", "value").commit();
        assertEquals("value", mActivity.getSharedPreferences("tips", Context.MODE_PRIVATE).getString("key", null));
        // A null Context is expected to yield null.
        assertNull(PhoneUtils.getSharedPreferences("tips", null));
    }
}
