/*
 * Robolectric tests of the login flow, driven through LoginScreen against StubServer. Each test
 * seeds AccountRoutes with users (number, password, VIP flag), enters a number on the account page
 * and follows the page the server's answer leads to: register, code login, password login or VIP
 * login. Assertions check the fragment in the container, toasts, the result code and what is
 * stored in the "user_data" preferences. Replies arrive on other threads, so each check after a
 * request waits with until or waitForPage. Tests that change the "vphone.server" property restore
 * it in finally, so later tests reach the stub again.
 */
package com.galtenor.user.account;

import static com.galtenor.user.account.LoginScreen.click;
import static com.galtenor.user.account.LoginScreen.fetchCode;
import static com.galtenor.user.account.LoginScreen.typeCode;
import static com.galtenor.user.account.LoginScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.Context;

import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.AccountRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.ralmemex.xmaster.InputAccountFragment;
import com.ralmemex.xmaster.LoginVipBinding;
import com.ralmemex.xmaster.LoginVipFragment;
import com.ralmemex.xmaster.LoginWithCodeBinding;
import com.ralmemex.xmaster.LoginWithCodeFragment;
import com.ralmemex.xmaster.LoginWithPasswordBinding;
import com.ralmemex.xmaster.LoginWithPasswordFragment;
import com.ralmemex.xmaster.RegisterBinding;
import com.ralmemex.xmaster.RegisterFragment;
import com.ralmemex.xmaster.SetPasswordBinding;
import com.ralmemex.xmaster.SetPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    /**
     * The binding type is inferred from the assignment, so asking for the wrong binding class
     * fails with ClassCastException at the caller's assignment.
     */
    private static <B extends androidx.databinding.ViewDataBinding> B binding(Fragment page) {
        return DataBindingUtil.getBinding(page.getView());
    }

    private static String text(LoginScreen screen, int id) {
        return screen.activity.getString(id);
    }

    /**
     * The activity stores the logged-in account, the info JSON and the password in this
     * preferences file, and the tests read its keys directly.
     */
    private static SharedPreferences userData(LoginScreen screen) {
        return screen.activity.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /**
     * The result code is read only after finishing, so the check sees the result that was set when
     * the reply ended the activity.
     */
    private static void assertFinishedOk(LoginScreen screen) throws InterruptedException {
        until(screen.activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
    }

    @Test
    public void accountEntryGoesToRegisterCodeOrVipLoginByServerFlags() throws Exception {
        // Three numbers cover the three answers: one unknown to the server leads to register, a
        // known non-VIP one to code login, and a VIP one with no password to VIP login.
        AccountRoutes.addUser("13800000001", "abc123", false);
        AccountRoutes.addUser("13800000002", null, true);
        LoginScreen screen = new LoginScreen();
        assertTrue(screen.page() instanceof InputAccountFragment);

        screen.enterAccount("13800000009", true);
        screen.waitForPage(RegisterFragment.class);
        assertEquals("13800000009", screen.activity.getAccount());

        // Switching to fragment 1 brings back the account page, which the following wait confirms
        // before the next number is entered.
        screen.activity.switchFragment(1, null, true);
        screen.waitForPage(InputAccountFragment.class);
        screen.enterAccount("13800000001", true);
        screen.waitForPage(LoginWithCodeFragment.class);

        screen.activity.switchFragment(1, null, true);
        screen.waitForPage(InputAccountFragment.class);
        screen.enterAccount("13800000002", true);
        screen.waitForPage(LoginVipFragment.class);
    }

    @Test
    public void accountEntryWithoutAgreementShowsBubbleAndSendsNothing() throws Exception {
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000003", false);
        // A missing agreement shows a popup bubble rather than a toast.
        assertNotNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The sleep and idle give any request that was sent time to answer; the page staying on
        // account entry with no toast shows that nothing was sent.
        Thread.sleep(100);
        LoginScreen.idle();
        assertTrue(screen.page() instanceof InputAccountFragment);
        assertNull(ShadowToast.getTextOfLatestToast());

        // An empty number and a malformed seven-digit one each get their own toast, and the page
        // stays on account entry.
        screen.enterAccount("", true);
        assertEquals(text(screen, R.string.account_user_input_phone_number), ShadowToast.getTextOfLatestToast());
        screen.enterAccount("2380000", true);
        assertEquals(text(screen, R.string.account_user_account_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.page() instanceof InputAccountFragment);
    }

    @Test
    public void codeLoginSavesUserAndFinishesOk() throws Exception {
        AccountRoutes.addUser("13800000011", "abc123", false);
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000011", true);
        LoginWithCodeBinding page = binding(screen.waitForPage(LoginWithCodeFragment.class));

        typeCode(page.verifyCodeInput, fetchCode(page.verifyCodeInput, "13800000011"));
        click(page.submitButton);

        assertFinishedOk(screen);
        assertEquals("13800000011", userData(screen).getString("user_data_key_account", null));
        // The stored info is the server's JSON text, so the check looks for isset_pwd with value 1
        // inside it.
        assertTrue(userData(screen).getString("user_data_key_info", "").contains("\"isset_pwd\":1"));
    }

    @Test
    public void codeLoginWithWrongOrExpiredCodeShowsItsToast() throws Exception {
        AccountRoutes.addUser("13800000012", "abc123", false);
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000012", true);
        LoginWithCodeBinding page = binding(screen.waitForPage(LoginWithCodeFragment.class));

        // Submitting before asking for a code is checked with no wait, so this toast is shown
        // right away, before any reply.
        click(page.submitButton);
        assertEquals(text(screen, R.string.account_user_verify_code_not_fetched), ShadowToast.getTextOfLatestToast());

        String code = fetchCode(page.verifyCodeInput, "13800000012");
        // A wrong code is answered with the over-time toast, the same text an expired code gets
        // later in this test.
        typeCode(page.verifyCodeInput, code.equals("000000") ? "111111" : "000000");
        click(page.submitButton);
        until(() -> text(screen, R.string.account_user_verify_code_over_time).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.activity.isFinishing());

        ShadowToast.reset();
        // A lifetime of 0 makes a newly sent code expire at once; finally puts 300 back even if a
        // wait times out, so later tests get codes that stay valid.
        AccountRoutes.setCodeLifetime(0);
        try {
            page.verifyCodeInput.release();
            screen.activity.switchFragment(1, null, true);
            screen.enterAccount("13800000012", true);
            LoginWithCodeBinding again = binding(screen.waitForPage(LoginWithCodeFragment.class));
            typeCode(again.verifyCodeInput, fetchCode(again.verifyCodeInput, "13800000012"));
        } finally {
            AccountRoutes.setCodeLifetime(300);
        }
        // The page is fetched again because the binding taken inside the try is out of scope here.
        LoginWithCodeBinding again = binding(screen.page());
        click(again.submitButton);
        assertEquals(text(screen, R.string.account_user_verify_code_over_time), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.activity.isFinishing());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordAndSwitchesToCodeLogin() throws Exception {
        AccountRoutes.addUser("13800000021", "abc123", false);
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000021", true);
        // The test goes from code login to password login, back to code login and to password
        // login again, which exercises the link on each page.
        click(((LoginWithCodeBinding) binding(screen.waitForPage(LoginWithCodeFragment.class))).passwordLoginText);
        LoginWithPasswordBinding page = binding(screen.waitForPage(LoginWithPasswordFragment.class));

        click(page.codeLoginText);
        click(((LoginWithCodeBinding) binding(screen.waitForPage(LoginWithCodeFragment.class))).passwordLoginText);
        page = binding(screen.waitForPage(LoginWithPasswordFragment.class));

        // A wrong password (flag 33) is answered as an error.
        page.passwordInput.setPassword("wrong99");
        click(page.submitButton);
        until(() -> text(screen, R.string.account_server_exception).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.activity.isFinishing());

        page.passwordInput.setPassword("abc123");
        click(page.submitButton);
        assertFinishedOk(screen);
        // A successful password login stores the typed password under user_data_key_password.
        assertEquals("abc123", userData(screen).getString("user_data_key_password", null));
    }

    @Test
    public void vipLoginByCodeFinishesOk() throws Exception {
        AccountRoutes.addUser("13800000031", "abc123", true);
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000031", true);
        LoginVipBinding page = binding(screen.waitForPage(LoginVipFragment.class));

        typeCode(page.verifyCodeInput, fetchCode(page.verifyCodeInput, "13800000031"));
        click(page.submitButton);

        assertFinishedOk(screen);
        // The VIP login stores the server's info with vip set to 1.
        assertTrue(userData(screen).getString("user_data_key_info", "").contains("\"vip\":1"));
    }

    @Test
    public void registerThenSetPasswordStoresUserAndPassword() throws Exception {
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000041", true);
        RegisterBinding register = binding(screen.waitForPage(RegisterFragment.class));

        typeCode(register.verifyCodeInput, fetchCode(register.verifyCodeInput, "13800000041"));
        click(register.submitButton);

        SetPasswordBinding setPassword = binding(screen.waitForPage(SetPasswordFragment.class));
        // The user exists on the server as soon as the register code is accepted, before any
        // password is set.
        assertTrue(AccountRoutes.hasUser("13800000041"));
        setPassword.passwordInput.setPassword("pass1234");
        click(setPassword.submitButton);

        assertFinishedOk(screen);
        // The password chosen on the second page ends up both on the server and in the
        // preferences.
        assertEquals("pass1234", AccountRoutes.password("13800000041"));
        assertEquals("pass1234", userData(screen).getString("user_data_key_password", null));
    }

    @Test
    public void backReturnsToAccountEntryOrAsksBeforeQuitting() throws Exception {
        AccountRoutes.addUser("13800000051", "abc123", false);
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000051", true);
        screen.waitForPage(LoginWithCodeFragment.class);

        // Back from the code page returns to account entry with the number still filled in.
        screen.activity.onBackPressed();
        screen.waitForPage(InputAccountFragment.class);
        assertEquals("13800000051", ((com.ralmemex.xmaster.InputAccountBinding) binding(screen.page())).accountInput.getText().toString());

        // Back on account entry does not finish the activity; it shows a dialog, and only its
        // positive button finishes.
        screen.activity.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertFalse(screen.activity.isFinishing());
        click(quit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void accountEntryAnsweredWithSuccessLogsIn() throws Exception {
        LoginScreen screen = new LoginScreen();
        StubServer server = StubServer.start();
        // This route answers the account entry itself with an encrypted success body (flag 1), so
        // the user is logged in straight from the first page.
        server.route("/loggedin/login", call -> call.replyEncrypted(
                "{\"flag\":1,\"rid\":1234,\"vip\":0,\"phoneNum\":\"13800000071\",\"isset_pwd\":1}"));
        // Pointing the property at the "/loggedin" prefix makes the app's request hit this route;
        // finally points it back at the stub root.
        System.setProperty("vphone.server", server.url() + "/loggedin");
        try {
            screen.enterAccount("13800000071", true);
            assertFinishedOk(screen);
        } finally {
            System.setProperty("vphone.server", server.url());
        }
        assertEquals("13800000071", userData(screen).getString("user_data_key_account", null));
    }

    @Test
    public void unreachableServerShowsServerException() throws Exception {
        LoginScreen screen = new LoginScreen();
        String server = System.getProperty("vphone.server");
        // Nothing answers on port 1 of the loopback address, so the request fails; the saved value
        // is put back in finally.
        System.setProperty("vphone.server", "http://127.0.0.1:1");
        try {
            screen.enterAccount("13800000061", true);
            until(() -> text(screen, R.string.account_server_exception).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("vphone.server", server);
        }
        // A failed request leaves the user on account entry.
        assertTrue(screen.page() instanceof InputAccountFragment);
    }
}
