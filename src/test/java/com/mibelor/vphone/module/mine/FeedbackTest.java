/*
 * Exercises the feedback page of ContainerActivity (page 3) end to end against a local StubServer.
 * Its FeedbackRoutes record uploaded files and committed feedback, and they can be told to refuse
 * the token, the upload or the commit, or to drop the token request. Each test fills the form,
 * adds images through the real picker chain and taps submit. It then polls with waitFor, because
 * the server answers on other threads and results reach the UI only once the main looper is idled.
 * Route state is static, so setUp clears it before every test.
 */
package com.mibelor.vphone.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtenor.kxqp.gs.photo_selector.ImageShowActivity;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.FeedbackRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.ralmemex.xmaster.FileUtils;
import com.ralmemex.xmaster.launcher.ContainerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Feedback page (ContainerActivity page 3) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The ContainerActivity hosting the page; picker results are delivered to it.
     */
    private Activity host;
    /**
     * Root of the window, used for every findViewById call, since the page's views live inside the
     * fragment.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        FeedbackRoutes.files.clear();
        FeedbackRoutes.feedbacks.clear();
        FeedbackRoutes.refuseToken = false;
        FeedbackRoutes.refuseCommit = false;
        FeedbackRoutes.refuseUpload = false;
        FeedbackRoutes.dropToken = false;
        // Opens page 3 with no extra data; the started intent is pulled from the application
        // shadow and the activity is built from it.
        ContainerActivity.Launcher.start(RuntimeEnvironment.getApplication(), 3, null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        host = Robolectric.buildActivity(ContainerActivity.class, page).setup().get();
        idle();
        root = host.findViewById(R.id.recycler_question_type).getRootView();
        // A second idle after reading the root lets anything the page posted while showing run
        // before the tests touch its rows.
        idle();
    }

    @Test
    public void feedbackWithoutImagesIsStoredAndThePageCloses() throws Exception {
        RecyclerView types = root.findViewById(R.id.recycler_question_type);
        // Row index 1 is the second question type; the commit below carries it as feedback_type 2.
        types.getChildAt(1).performClick();
        ((EditText) root.findViewById(R.id.et_description)).setText("Crashes on start");
        ((EditText) root.findViewById(R.id.contact_field_tv)).setText("555123");
        root.findViewById(R.id.btn_submit).performClick();

        // The success dialog shows once the commit is answered, and by then the route has stored
        // the JSON that was sent.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JSONObject sent = FeedbackRoutes.feedbacks.get(0);
        assertEquals(2, sent.getInt("feedback_type"));
        assertEquals("Crashes on start", sent.getString("feedback_des"));
        assertEquals("555123", sent.getString("contact_information"));
        // No images were picked, so feedback_img is sent empty.
        assertEquals("", sent.getString("feedback_img"));
        // The page closes 2000 ms after the dialog: it is still open at 1900 ms, is finishing
        // after 100 ms more, and the dialog is dismissed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(host.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(host.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoImagesAreUploadedAndTheFeedbackCarriesTheirUrls() throws Exception {
        pick(image("a.png"));
        pick(image("b.png"));
        waitFor(() -> images() == 2);
        root.findViewById(R.id.btn_submit).performClick();

        // Waits on the commit, which comes after both uploads.
        waitFor(() -> FeedbackRoutes.feedbacks.size() == 1);
        assertEquals(2, FeedbackRoutes.files.size());
        StringBuilder urls = new StringBuilder();
        for (String key : FeedbackRoutes.files.keySet()) {
            // The expected feedback_img is DOMAIN plus each stored key, joined with commas in the
            // map's iteration order, so the page must send the URLs in that same order.
            urls.append(urls.length() == 0 ? "" : ",").append(FeedbackRoutes.DOMAIN).append(key);
            // The part of the key after its last underscore is the local file name; the uploaded
            // bytes must equal the copy kept under FileUtils.getSavePath.
            String name = key.substring(key.lastIndexOf('_') + 1);
            byte[] saved = Files.readAllBytes(new File(FileUtils.getSavePath(host), name).toPath());
            assertTrue(java.util.Arrays.equals(saved, FeedbackRoutes.files.get(key)));
        }
        assertEquals(urls.toString(), FeedbackRoutes.feedbacks.get(0).getString("feedback_img"));
    }

    @Test
    public void refusedOrCutOffTokenShowsTheFailureToastAndCommitsNothing() throws Exception {
        FeedbackRoutes.refuseToken = true;
        pick(image("a.png"));
        waitFor(() -> images() == 1);
        root.findViewById(R.id.btn_submit).performClick();

        // With the token refused, nothing is uploaded or committed and only the failure toast text
        // is shown.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交失败！", ShadowToast.getTextOfLatestToast());

        // A token request cut off by the network fails the same way.
        FeedbackRoutes.refuseToken = false;
        FeedbackRoutes.dropToken = true;
        // Resets the toast record so the wait below sees the second toast, not the first.
        ShadowToast.reset();
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交失败！", ShadowToast.getTextOfLatestToast());
        // Neither failure reached the upload or commit routes.
        assertTrue(FeedbackRoutes.feedbacks.isEmpty());
        assertTrue(FeedbackRoutes.files.isEmpty());
    }

    @Test
    public void aRefusedUploadIsSkippedAndTheFeedbackStillGoesOut() throws Exception {
        FeedbackRoutes.refuseUpload = true;
        pick(image("a.png"));
        waitFor(() -> images() == 1);
        root.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> FeedbackRoutes.feedbacks.size() == 1);
        // The refused upload leaves no stored file and its URL is left out, so feedback_img is
        // empty, yet the commit still happens.
        assertEquals("", FeedbackRoutes.feedbacks.get(0).getString("feedback_img"));
        assertTrue(FeedbackRoutes.files.isEmpty());
    }

    @Test
    public void refusedCommitShowsTheServerMessageAndTheFormCanBeSentAgain() throws Exception {
        FeedbackRoutes.refuseCommit = true;
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The server's refusal message is shown as the toast, and the page stays open.
        assertEquals("feedback refused", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());

        FeedbackRoutes.refuseCommit = false;
        FeedbackRoutes.refuseUpload = false;
        // The same form, unchanged, goes through once the route accepts again.
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> FeedbackRoutes.feedbacks.size() == 1);
    }

    @Test
    public void inputRules() throws Exception {
        ((EditText) root.findViewById(R.id.et_description)).setText("0123456789abcdefghijklmnopqrstuvwxyz!");
        // The text is 10 digits, 26 letters and one mark, 37 characters in all, counted against a
        // limit of 200.
        assertEquals("37/200", ((TextView) root.findViewById(R.id.tv_desc_text_count)).getText().toString());

        File a = image("a.png");
        pick(a);
        waitFor(() -> images() == 1);
        // Picking the same file again is refused with the no_reselect toast, and the count stays
        // at 1.
        pick(a);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.no_reselect), ShadowToast.getTextOfLatestToast());
        assertEquals(1, images());

        pick(image("b.png"));
        pick(image("c.png"));
        waitFor(() -> images() == 3);
        View add = root.findViewById(R.id.iv_add_image);
        // With three images the add button is hidden; deleting the first image brings it back.
        assertEquals(View.GONE, add.getVisibility());

        RecyclerView list = root.findViewById(R.id.recycler_image);
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        idle();
        assertEquals(2, images());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    private int images() {
        // Number of picked images, read from the image list's adapter.
        return ((RecyclerView) root.findViewById(R.id.recycler_image)).getAdapter().getItemCount();
    }

    /** Taps add image, answers the system picker with the file and hands the picker's result back. */
    private void pick(File file) {
        root.findViewById(R.id.iv_add_image).performClick();
        Intent toPicker = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImageShowActivity.class, toPicker).setup().get();
        Intent toSystem = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The system reply carries the file's Uri; the picker must finish at once, and its result
        // code and data are forwarded unchanged to the host.
        shadowOf(picker).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private File image(String name) throws Exception {
        File file = new File(host.getCacheDir(), "made/" + name);
        file.getParentFile().mkdirs();
        // A 40x30 PNG filled with the name's hash as its colour, so different names usually give
        // differently coloured images; the files live in the cache dir's made folder.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so posted
        // callbacks run; it fails if the condition is still false.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
