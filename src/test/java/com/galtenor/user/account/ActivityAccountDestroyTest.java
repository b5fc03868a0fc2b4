/*
 * Robolectric tests of the account destroy page against StubServer. Each test registers a user in
 * AccountRoutes, opens the page through the same start call a caller uses, and then works the code
 * field, the agreement box and the confirm button through the page's data binding. The assertions
 * check toasts, the progress dialog, the result code and whether the user still exists on the
 * server. LoginScreen's helpers press the code button, type codes and run the main looper until a
 * background request has answered.
 */
package com.galtenor.user.account;

import static com.galtenor.user.account.LoginScreen.fetchCode;
import static com.galtenor.user.account.LoginScreen.typeCode;
import static com.galtenor.user.account.LoginScreen.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.galtenor.user.account.ui.destroy.ActivityAccountDestroy;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.AccountRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.ralmemex.xmaster.ActivityAccountDestroyBinding;
import com.ralmemex.xmaster.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAccountDestroyTest {

    private ActivityAccountDestroy activity;

    private ActivityAccountDestroyBinding page;

    /** Opens the page as a caller does, with ActivityAccountDestroy.startForResult. */
    private void open(String phone) throws Exception {
        StubServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch the intent; it is read back from the caller's shadow and
        // used to build the page, so the page gets exactly the extras startForResult put in.
        ActivityAccountDestroy.startForResult(caller, 5, 1001, phone);
        activity = Robolectric.buildActivity(ActivityAccountDestroy.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // The first child of the content frame is the view that setContentView attached, and its
        // binding gives typed access to the page's views.
        page = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Presses "get code" and types the code the server sent (or another). */
    private void enterCode(String phone, boolean right) throws InterruptedException {
        String code = fetchCode(page.verifyCodeView, phone);
        // A wrong code is whichever of two fixed six-digit strings differs from the code that was
        // sent: a sent "000000" gives "111111", any other code gives "000000".
        typeCode(page.verifyCodeView, right ? code : code.equals("000000") ? "111111" : "000000");
    }

    private String toastOf(int id) {
        return activity.getString(id);
    }

    @Test
    public void destroyWithCodeAndAgreementDeletesTheUserAndEndsOk() throws Exception {
        AccountRoutes.addUser("13812345678", "abc123", false);
        open("13812345678");
        // The number is shown masked, with its first three and last four digits kept.
        assertTrue(page.phoneText.getText().toString().contains("138****5678"));

        enterCode("13812345678", true);
        page.confirmButton.performClick();
        // Without the agreement the click only shows a toast, and the user still existing on the
        // server shows that no delete request went out.
        assertEquals(toastOf(R.string.account_destroy_need_check), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountRoutes.hasUser("13812345678"));

        page.agreeCheckBox.setChecked(true);
        page.confirmButton.performClick();
        // The progress dialog shows while the request runs and is gone when it ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // until runs the looper and sleeps between checks, because the delete request answers on
        // another thread.
        until(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(AccountRoutes.hasUser("13812345678"));
    }

    @Test
    public void openedWithoutANumberAsksForOne() throws Exception {
        open(null);
        page.confirmButton.performClick();
        assertEquals(toastOf(R.string.account_user_input_phone_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalShowsItsCodeInTheToast() throws Exception {
        AccountRoutes.addUser("13812340001", "abc123", false);
        open("13812340001");
        enterCode("13812340001", false);
        page.agreeCheckBox.setChecked(true);
        page.confirmButton.performClick();
        // The toast is the server-exception text followed by the refusal code, so a refusal with
        // code 3 reads as that text with "3" appended.
        String expected = toastOf(R.string.account_server_exception) + 3;
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(AccountRoutes.hasUser("13812340001"));
    }
}
