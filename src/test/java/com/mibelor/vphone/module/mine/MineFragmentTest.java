/*
 * Opens the personal centre in MineContainerActivity and checks its signed-out and signed-in
 * headers, the Google sign-in flow, the caching of the account photo and where each menu entry
 * leads. The signed-in state comes from GoogleSignIn.setLastSignedInAccount, which is static, so
 * every test that sets it relies on the @After hook to clear it. Navigation is checked by clicking
 * a view and reading the next started intent from the activity's shadow, without starting the
 * target.
 */
package com.mibelor.vphone.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.module.innersetting.InnerSettingMainActivity;
import com.mibelor.vphone.privacy.PermissionManagerActivity;
import com.mibelor.vphone.stub.StatsRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.ralmemex.xmaster.launcher.ContainerActivity;
import com.ralmemex.xmaster.launcher.MineContainerActivity;
import com.ralmemex.xmaster.launcher.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.IIOException;

/** The personal centre, its sign-in, and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @After
    public void signOut() {
        // Clearing the account keeps a signed-in test from leaking into the next one.
        GoogleSignIn.setLastSignedInAccount(null);
    }

    private Activity open() {
        Activity activity = Robolectric.buildActivity(MineContainerActivity.class).setup().get();
        // Idles so the fragment is added and has read the account before any view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensSignedOut() {
        Activity activity = open();

        // The title is looked up inside fl_content so that the fragment's own title view is the
        // one read.
        assertEquals(activity.getString(R.string.personal_center), ((TextView) activity.findViewById(R.id.fl_content).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.click_login), text(activity, R.id.tv_login));
        assertEquals(activity.getString(R.string.title_login_desc), text(activity, R.id.tv_login_desc));
        // The default head image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.iv_head, shadowOf(((ImageView) activity.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedSignInKeepsSignedOut() {
        Activity activity = open();
        // Tapping login while signed out starts the Google sign-in intent for a result.
        activity.findViewById(R.id.tv_login).performClick();

        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        // A cancelled result with an empty intent counts as a failed sign-in: the login_fail toast
        // shows and the header stays at click_login.
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.click_login), text(activity, R.id.tv_login));
    }

    @Test
    public void signedInShowsTheAccountAndOpensPage6() {
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("Ann", "ann@example.com", null));
        Activity activity = open();

        assertEquals("Ann", text(activity, R.id.tv_login));
        assertEquals("ann@example.com", text(activity, R.id.tv_login_desc));
        // When signed in, the same tap opens ContainerActivity page 6 titled user_data instead of
        // starting sign-in.
        activity.findViewById(R.id.tv_login).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(6, page.getIntExtra("page", -1));
        assertEquals(activity.getString(R.string.user_data), page.getStringExtra("page_title"));
    }

    @Test
    public void anUnreachablePhotoIsSkippedAndAReachableOneIsCached() throws Exception {
        // Collects uncaught exceptions from background threads; the list is copy-on-write because
        // those threads add to it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The start and the resume each read the account, so two threads decode and write head.webp at
        // once. Robolectric's decodeFile throws on a file that is still being written, where Android's
        // answers null.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // Only exceptions caused by IIOException, the race described above, are tolerated;
            // anything else is recorded.
            if (!(e.getCause() instanceof IIOException)) {
                crashes.add(e);
            }
        });
        try {
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            // gone.png is never written, so this open must survive a photo it cannot read.
            GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("Ann", "ann@example.com", Uri.fromFile(new File(dir, "gone.png"))));
            open();
            File photo = new File(dir, "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("Ann", "ann@example.com", Uri.fromFile(photo)));
            // The second open reads the real photo and should write head.webp in the files
            // directory; this polls up to 200 rounds of 20 ms, about 4 s.
            File cached = new File(open().getFilesDir(), "head.webp");
            for (int i = 0; i < 200 && cached.length() == 0; i++) {
                Thread.sleep(20);
            }
            assertTrue(cached.length() > 0);
            // An empty list means no other background thread crashed.
            assertEquals("[]", crashes.toString());
        } finally {
            // Restores the previous handler even if an assertion failed, so later tests run with
            // the usual one.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Clicks the view and returns the intent it started, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks that the click opened ContainerActivity with the given page number and with the
     * string resource as page_title.
     */
    private static void assertPage(Activity activity, int id, int page, int title) {
        Intent intent = click(activity, id);
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, intent.getIntExtra("page", -1));
        assertEquals(activity.getString(title), intent.getStringExtra("page_title"));
    }

    @Test
    public void eachEntryOpensItsPage() throws Exception {
        // The server is started so that the statistics event the page sends can be observed in
        // StatsRoutes below.
        StubServer.start();
        Activity activity = open();

        assertPage(activity, R.id.tv_about_us, 1, R.string.mine_about_us);
        assertPage(activity, R.id.tv_help, 2, R.string.mine_help);
        assertPage(activity, R.id.tv_feedback, 3, R.string.mine_feedback);
        assertPage(activity, R.id.tv_check_version, 8, R.string.mine_check_version);
        Intent web = click(activity, R.id.tv_agreement);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.url_agreement), web.getStringExtra("url"));
        assertEquals(activity.getString(R.string.mine_agreement), web.getStringExtra("title"));
        assertEquals(PermissionManagerActivity.class.getName(), click(activity, R.id.tv_permission).getComponent().getClassName());
        Intent inner = click(activity, R.id.tv_inner_setting);
        assertEquals(InnerSettingMainActivity.class.getName(), inner.getComponent().getClassName());
        assertNotNull(inner.getStringExtra("from_type"));
        assertEquals(PairingTutorialActivity.class.getName(), click(activity, R.id.tv_fix).getComponent().getClassName());
        // Polls up to 100 rounds of 50 ms, about 5 s, for a recorded event containing 30000; on
        // failure the assertion prints every event.
        for (int i = 0; i < 100 && StatsRoutes.EVENTS.stream().noneMatch(e -> e.contains("30000")); i++) {
            Thread.sleep(50);
        }
        assertTrue(StatsRoutes.EVENTS.toString(), StatsRoutes.EVENTS.stream().anyMatch(e -> e.contains("30000")));
    }
}
