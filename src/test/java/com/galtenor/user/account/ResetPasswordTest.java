/*
 * Drives the login activity's password-reset pages end to end and checks both the screen and the
 * account data kept by AccountRoutes. Each test seeds AccountRoutes with a user, or deliberately
 * doesn't, before any page opens. openChangePassword opens the flow the way the router does.
 * enterResetCode gets the test through the code-verification page to the new-password page. The
 * results are checked through toasts, the page still shown, the password AccountRoutes holds, the
 * activity's result code and the "user_data" shared preferences.
 */
package com.galtenor.user.account;

import static com.galtenor.user.account.LoginScreen.binding;
import static com.galtenor.user.account.LoginScreen.click;
import static com.galtenor.user.account.LoginScreen.fetchCode;
import static com.galtenor.user.account.LoginScreen.typeCode;
import static com.galtenor.user.account.LoginScreen.until;
import static com.galtenor.user.account.LoginScreen.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.AccountRoutes;
import com.ralmemex.xmaster.AccountRouter;
import com.ralmemex.xmaster.LoginWithCodeBinding;
import com.ralmemex.xmaster.LoginWithCodeFragment;
import com.ralmemex.xmaster.LoginWithPasswordBinding;
import com.ralmemex.xmaster.LoginWithPasswordFragment;
import com.ralmemex.xmaster.ResetNewPasswordBinding;
import com.ralmemex.xmaster.ResetNewPasswordFragment;
import com.ralmemex.xmaster.ResetPasswordBinding;
import com.ralmemex.xmaster.ResetPasswordFragment;
import com.ralmemex.xmaster.ResetPasswordVerifyCodeBinding;
import com.ralmemex.xmaster.ResetPasswordVerifyCodeFragment;
import com.ralmemex.xmaster.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /** Page 2 as the app opens it: AccountRouter.invokeResetPassword. */
    private static LoginScreen openChangePassword(String phone) throws Exception {
        // The router starts the activity from the application context, so the started intent is
        // read from the application's shadow.
        Context app = RuntimeEnvironment.getApplication();
        ServiceRegistry.get(AccountRouter.class).invokeResetPassword(app, phone);
        // The captured intent is replayed into a LoginScreen, so the activity gets exactly the
        // extras the router put in it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginScreen screen = new LoginScreen(intent);
        // Waiting here means callers can use screen.page() directly and get the
        // ResetPasswordFragment.
        screen.waitForPage(ResetPasswordFragment.class);
        return screen;
    }

    /** Page 30: fetches the code the server sent, types it (or, not right, another), then goes on to 31. */
    private static ResetNewPasswordBinding enterResetCode(LoginScreen screen, String phone, boolean right) throws Exception {
        ResetPasswordVerifyCodeBinding codePage = binding(screen.waitForPage(ResetPasswordVerifyCodeFragment.class));
        String code = fetchCode(codePage.verifyCodeInput, phone);
        // The wrong code is always different from the one fetched. A fetched "482915" is typed as
        // "000000", and a fetched "000000" is typed as "111111".
        typeCode(codePage.verifyCodeInput, right ? code : code.equals("000000") ? "111111" : "000000");
        click(codePage.submitButton);
        // The new-password page is reached even after a wrong code, so a bad code only shows up
        // when the new password is submitted.
        return binding(screen.waitForPage(ResetNewPasswordFragment.class));
    }

    @Test
    public void forgotPasswordResetsItOnTheServerAndLogsIn() throws Exception {
        AccountRoutes.addUser("13800000101", "abc123", false);
        LoginScreen screen = new LoginScreen();
        screen.enterAccount("13800000101", true);
        // An existing account lands on the code-login page first, so the test switches to password
        // login to reach the forgot link.
        click(((LoginWithCodeBinding) binding(screen.waitForPage(LoginWithCodeFragment.class))).passwordLoginText);
        click(((LoginWithPasswordBinding) binding(screen.waitForPage(LoginWithPasswordFragment.class))).forgotText);
        ResetNewPasswordBinding newPassword = enterResetCode(screen, "13800000101", true);

        newPassword.newPasswordInput.setPassword("newpw123");
        // The confirmation differs from the new password by one character, which must stop the
        // submit before anything changes on the server.
        newPassword.confirmPasswordInput.setPassword("newpw124");
        click(newPassword.submitButton);
        untilToast(R.string.account_two_unlike);
        // After the mismatch toast the stored password is still the seeded "abc123".
        assertEquals("abc123", AccountRoutes.password("13800000101"));

        // Only the confirmation is corrected; the new-password field keeps "newpw123" from before.
        newPassword.confirmPasswordInput.setPassword("newpw123");
        click(newPassword.submitButton);
        // A finishing activity marks a completed login; the checks that follow need it.
        until(screen.activity::isFinishing);
        assertEquals("newpw123", AccountRoutes.password("13800000101"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        // A successful reset also saves the new password locally under "user_data_key_password".
        assertEquals("newpw123", screen.activity.getSharedPreferences("user_data", Context.MODE_PRIVATE)
                .getString("user_data_key_password", null));
    }

    @Test
    public void resettingAnUnboundNumberShowsItsToast() throws Exception {
        // No user is added for this number, so the server treats it as not bound to any account.
        LoginScreen screen = openChangePassword("13800000102");
        // The forgot link leads to the same code-verification page as in the password-login path.
        click(((ResetPasswordBinding) binding(screen.page())).forgotText);
        ResetNewPasswordBinding newPassword = enterResetCode(screen, "13800000102", true);

        newPassword.newPasswordInput.setPassword("newpw123");
        newPassword.confirmPasswordInput.setPassword("newpw123");
        click(newPassword.submitButton);
        untilToast(R.string.account_user_phone_num_un_bound);
        // The failed reset must not create the account as a side effect.
        assertFalse(AccountRoutes.hasUser("13800000102"));
        // The user stays on the new-password page and can try again.
        assertTrue(screen.page() instanceof ResetNewPasswordFragment);
    }

    @Test
    public void aWrongResetCodeShowsResetFailedAndKeepsThePassword() throws Exception {
        AccountRoutes.addUser("13800000104", "abc123", false);
        LoginScreen screen = openChangePassword("13800000104");
        click(((ResetPasswordBinding) binding(screen.page())).forgotText);
        // Passing false types a code that can't match, so the failure is reported only after the
        // passwords are submitted.
        ResetNewPasswordBinding newPassword = enterResetCode(screen, "13800000104", false);

        newPassword.newPasswordInput.setPassword("newpw123");
        newPassword.confirmPasswordInput.setPassword("newpw123");
        click(newPassword.submitButton);
        untilToast(R.string.account_user_pwd_reset_failed);
        // The password is unchanged and the page stays open, so the failure changes no server
        // state.
        assertEquals("abc123", AccountRoutes.password("13800000104"));
        assertTrue(screen.page() instanceof ResetNewPasswordFragment);
    }

    @Test
    public void modifyPasswordChecksTheOldOneThenSetsTheNewAndLogsIn() throws Exception {
        AccountRoutes.addUser("13800000103", "abc123", false);
        LoginScreen screen = openChangePassword("13800000103");
        ResetPasswordBinding page = binding(screen.page());
        // The account line shows the phone that was passed to invokeResetPassword.
        assertEquals("13800000103", page.accountText.getText().toString());

        // A wrong password (flag 33) is answered with the server-error toast.
        page.passwordInput.setPassword("wrong99");
        click(page.submitButton);
        untilToast(R.string.account_server_exception);
        // After the error the old-password page stays, so the test can retry on the same binding.
        assertTrue(screen.page() instanceof ResetPasswordFragment);

        page.passwordInput.setPassword("abc123");
        click(page.submitButton);
        // A correct old password goes straight to the new-password page with no verification code.
        ResetNewPasswordBinding newPassword = binding(screen.waitForPage(ResetNewPasswordFragment.class));
        // Back on the new-password page asks before quitting.
        screen.activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(screen.activity.isFinishing());
        // The dialog is dismissed without confirming, so the flow continues on the same page.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        newPassword.newPasswordInput.setPassword("newpw789");
        newPassword.confirmPasswordInput.setPassword("newpw789");
        click(newPassword.submitButton);
        until(screen.activity::isFinishing);
        // The modified password reaches the server, and the activity returns RESULT_OK as in the
        // forgot-password path.
        assertEquals("newpw789", AccountRoutes.password("13800000103"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
    }
}
