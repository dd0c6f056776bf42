/*
 * Robolectric tests for the dialog built by TipsDialog.Builder, each building a dialog on a live
 * Activity, showing it and then reading its views by resource id. They check that builder texts
 * reach the four text views, that the panel width scales with the screen, that cancel flags
 * default to off, and how the action and quit buttons behave when clicked, with the quit path's
 * System.exit caught by a temporary SecurityManager.
 */
package com.tt.androidutil.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.tt.androidutil.R;
import com.tt.androidutil.utils.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own created, started
     * and resumed Activity to host its dialogs.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Casts the found view to TextView, so a wrong or absent id fails the test with an exception
     * rather than an assertion.
     */
    private String text(TipsDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showPutsTextsWidthAndCancelFlags() {
        TipsDialog dialog = new TipsDialog.Builder(mActivity).setTitle("Title").setContent("Content")
                .setCancelStr("Quit").setActionStr("Go").build();
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Title", text(dialog, R.id.dialog_title));
        assertEquals("Content", text(dialog, R.id.dialog_content));
        assertEquals("Quit", text(dialog, R.id.dialog_quit));
        assertEquals("Go", text(dialog, R.id.dialog_action));
        // The expected width keeps an 800-in-1080 share of the screen with integer division, e.g.
        // a 1080-pixel screen gives 800 and a 720-pixel one gives 533 (576000 / 1080 truncated).
        assertEquals(DeviceUtil.getScreenWidth() * 800 / 1080,
                dialog.findViewById(R.id.dialog_tips_rl).getLayoutParams().width);
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        // The first dialog never called the flag setters, so its false flags show the builder's
        // defaults; this one sets both to prove they are passed through.
        TipsDialog cancelable = new TipsDialog.Builder(mActivity).isCancelable(true).isOutsideCancelable(true).build();
        assertTrue(shadowOf(cancelable).isCancelable());
        assertTrue(shadowOf(cancelable).isCancelableOnTouchOutside());
    }

    @Test
    public void actionClickCallsListenerOnlyWhenSet() {
        int[] clicks = {0};
        TipsDialog dialog = new TipsDialog.Builder(mActivity)
                .setOnActionClickListener(() -> clicks[0]++).build();
        dialog.show();
        dialog.findViewById(R.id.dialog_action).performClick();
        assertEquals(1, clicks[0]);

        // With no listener set, the click must neither throw nor close the dialog.
        TipsDialog bare = new TipsDialog.Builder(mActivity).build();
        bare.show();
        bare.findViewById(R.id.dialog_action).performClick();
        assertTrue(bare.isShowing());
    }

    @Test
    @SuppressWarnings("removal")
    public void quitClickDismissesAndExits() {
        TipsDialog dialog = new TipsDialog.Builder(mActivity).build();
        dialog.show();
        int[] status = {-1};
        // checkExit records the requested exit code and throws, so System.exit in the quit handler
        // never stops the test JVM; checkPermission is emptied so that other permission checks,
        // including the later reset to null, are not refused by this manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.dialog_quit).performClick();
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so the manager never outlives this test, even if the click throws
            // something else.
            System.setSecurityManager(null);
        }
        // The -1 sentinel would remain if exit were never requested.
        assertEquals(0, status[0]);
        assertFalse(dialog.isShowing());
    }
}
