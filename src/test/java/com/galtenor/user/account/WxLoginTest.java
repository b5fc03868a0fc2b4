/*
 * Tests WeChat login on the login page, running each flow in order. wxAgrees delivers the OAuth
 * result as a local broadcast. If the openId is already bound to a phone, the activity finishes
 * logged in. Otherwise bindPhone enters and verifies a phone. A new phone then goes on to set a
 * password, and a phone already bound to another openId is sent back to the bind page.
 * AccountRoutes holds the users and openId bindings that decide which path is taken.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.AccountRoutes;
import com.ralmemex.xmaster.BindAccountBinding;
import com.ralmemex.xmaster.BindAccountFragment;
import com.ralmemex.xmaster.ServiceLocator;
import com.ralmemex.xmaster.SetPasswordBinding;
import com.ralmemex.xmaster.SetPasswordFragment;
import com.ralmemex.xmaster.VerifyAccountFragment;
import com.ralmemex.xmaster.VerifyCodeBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    /** Plays the WeChat app: the user agreed, it broadcasts the OAuth result to the login page. */
    private static void wxAgrees(LoginScreen screen, String openId) {
        // The action must match the one the login page listens for. The OAuth code is the one
        // AccountRoutes.wxAuthorize issues for this openId and its nickname.
        Intent result = new Intent(ServiceLocator.service.getLoginAction())
                .putExtra("oauth_code", AccountRoutes.wxAuthorize(openId, "nick-" + openId))
                .putExtra("oauth_result", "oauth_suc");
        // LocalBroadcastManager delivers broadcasts on the main thread, so the main looper is
        // idled before the test goes on to the next page.
        LocalBroadcastManager.getInstance(screen.activity).sendBroadcast(result);
        LoginScreen.idle();
    }

    /** Pages 40 and 41: types the phone, fetches and types the code, presses verify. */
    private static void bindPhone(LoginScreen screen, String phone) throws Exception {
        BindAccountBinding bind = binding(screen.waitForPage(BindAccountFragment.class));
        // The bind button starts out disabled until a phone number is typed.
        assertFalse(bind.button.isEnabled());
        bind.input.setText(phone);
        click(bind.button);
        VerifyCodeBinding verify = binding(screen.waitForPage(VerifyAccountFragment.class));
        // The typed code is the one sent for this phone, so verification passes.
        typeCode(verify.inputView, fetchCode(verify.inputView, phone));
        click(verify.verifyButton);
    }

    private static void assertLoggedIn(LoginScreen screen, String phone) throws Exception {
        // A login is shown by the activity finishing with RESULT_OK and the phone saved as
        // "user_data_key_account".
        until(screen.activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertEquals(phone, screen.activity.getSharedPreferences("user_data", Context.MODE_PRIVATE)
                .getString("user_data_key_account", null));
    }

    @Test
    public void boundWeChatLogsIn() throws Exception {
        AccountRoutes.addUser("13800000201", "abc123", false);
        // The openId is bound before the screen opens, so the OAuth result alone logs in.
        AccountRoutes.bindWx("wx-bound", "13800000201");
        LoginScreen screen = new LoginScreen();
        wxAgrees(screen, "wx-bound");
        assertLoggedIn(screen, "13800000201");
    }

    @Test
    public void unboundWeChatBindsThePhoneWithACodeAndLogsIn() throws Exception {
        AccountRoutes.addUser("13800000202", "abc123", false);
        LoginScreen screen = new LoginScreen();
        wxAgrees(screen, "wx-new");
        bindPhone(screen, "13800000202");
        assertLoggedIn(screen, "13800000202");

        // A second login with the same openId skips binding, which proves the first run stored the
        // binding.
        LoginScreen again = new LoginScreen();
        wxAgrees(again, "wx-new");
        assertLoggedIn(again, "13800000202");
    }

    @Test
    public void aNewPhoneBoundThroughWeChatSetsAPasswordAndLogsIn() throws Exception {
        // No user is seeded, so the bound phone is new and the set-password page follows
        // verification.
        LoginScreen screen = new LoginScreen();
        wxAgrees(screen, "wx-fresh");
        bindPhone(screen, "13800000204");
        SetPasswordBinding setPassword = binding(screen.waitForPage(SetPasswordFragment.class));
        assertEquals("13800000204", setPassword.accountText.getText().toString());
        setPassword.passwordInput.setPassword("mypw123");
        click(setPassword.submitButton);
        assertLoggedIn(screen, "13800000204");
        assertEquals("mypw123", AccountRoutes.password("13800000204"));
    }

    @Test
    public void phoneBoundToAnotherWeChatShowsBoundAndGoesBack() throws Exception {
        AccountRoutes.addUser("13800000203", "abc123", false);
        AccountRoutes.bindWx("wx-first", "13800000203");
        LoginScreen screen = new LoginScreen();
        wxAgrees(screen, "wx-second");
        bindPhone(screen, "13800000203");
        // A phone already bound to "wx-first" can't be bound to "wx-second".
        untilToast(R.string.account_wx_has_bound);
        screen.waitForPage(BindAccountFragment.class);
        // The user is returned to the bind page and the activity stays open to try another number.
        assertFalse(screen.activity.isFinishing());
    }
}
