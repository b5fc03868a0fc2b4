/*
 * Opens ContainerActivity on page 8 against a local StubServer whose VersionRoutes serves a
 * published version JSON, and checks the result. A served code above the app's own shows an update
 * dialog, is_force 1 makes that dialog impossible to close, and equal codes give the
 * newest_version toast. Each test publishes its JSON before building the activity, and tearDown
 * publishes null so no version carries over between tests.
 */
package com.mibelor.vphone.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import android.content.Context;
import android.content.Intent;

import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.StubServer;
import com.mibelor.vphone.stub.VersionRoutes;
import com.ralmemex.xmaster.AppUtils;
import com.ralmemex.xmaster.SpUtils;
import com.ralmemex.xmaster.launcher.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "check version" page (ContainerActivity page 8) asks the stand-in server and shows the update dialog or "newest version". */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        VersionRoutes.publish(null);
    }

    private void checkVersion(int code, int force) throws InterruptedException {
        // version_des is itself a JSON array encoded as a string; the dialog shows it as numbered
        // lines, "1、Faster start" then "2、Fixes".
        VersionRoutes.publish("{\"version_code\":" + code + ",\"version_name\":\"2.0\",\"size\":2048,"
                + "\"version_des\":\"[\\\"Faster start\\\",\\\"Fixes\\\"]\",\"is_force\":" + force + "}");
        Robolectric.buildActivity(ContainerActivity.class, new Intent(context, ContainerActivity.class).putExtra("page", 8)).setup();
        // Waits up to 100 rounds of 50 ms, about 5 s, until a dialog or a toast appears, idling
        // the main looper so the reply can be shown; it asserts nothing, and each test checks what
        // came.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        int code = AppUtils.getVersionCode(context) + 1;
        checkVersion(code, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A size of 2048 is shown as 2.05 kB: 2048 divided by 1000 is 2.048, rounded to two
        // decimals.
        assertEquals(context.getString(R.string.new_version_info, "2.0", "2.05 kB"),
                ((TextView) dialog.findViewById(R.id.tv_version_info)).getText().toString());
        assertEquals("1、Faster start\n2、Fixes", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        dialog.findViewById(R.id.rb_not_tip_again).performClick();
        // The do-not-remind choice is stored per version code in the global_config preferences, so
        // a later version would ask again.
        assertTrue(SpUtils.getInstance(context, "global_config")
                .getBoolean("key_version_update_" + code + "_not_tips_again", false));
        dialog.findViewById(R.id.btn_ignore).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        checkVersion(AppUtils.getVersionCode(context) + 1, 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update hides ignore and is not cancelable; even after update is tapped and
        // dismiss is called, the dialog stays on screen.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.btn_ignore).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_update).performClick();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameVersionIsTheNewest() throws Exception {
        checkVersion(AppUtils.getVersionCode(context), 0);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(context.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());
    }
}
