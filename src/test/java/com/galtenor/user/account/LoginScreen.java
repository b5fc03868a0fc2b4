package com.galtenor.user.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.galtenor.user.account.controls.VerifyCodeChecker;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.AccountRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.ralmemex.xmaster.InputAccountBinding;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Drives ActivityLogin as a user would, against the stand-in server (not a test itself).
 */
final class LoginScreen {

    final ActivityLogin activity;

    LoginScreen() throws Exception {
        this(null);
    }

    /** Opens ActivityLogin with the intent the app built (null: the plain start). */
    LoginScreen(Intent intent) throws Exception {
        StubServer.start();
        // The screen before (an earlier test's) is destroyed, so its page stops receiving the
        // WeChat result broadcast, as when the user left it.
        if (open != null && !open.get().isDestroyed()) {
            open.pause().stop().destroy();
        }
        open = Robolectric.buildActivity(ActivityLogin.class, intent).setup();
        activity = open.get();
        idle();
    }

    private static ActivityController<ActivityLogin> open;

    /** The binding of page's view. */
    static <B extends ViewDataBinding> B binding(Fragment page) {
        return DataBindingUtil.getBinding(page.getView());
    }

    /** Waits for the latest toast to read the string id. */
    static void untilToast(int id) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(id);
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (requests answer on other threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    Fragment page() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.account_container);
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T waitForPage(Class<T> type) throws InterruptedException {
        until(() -> type.isInstance(page()));
        return (T) page();
    }

    /** Page 1: types the number, sets the agreement box and presses submit. */
    void enterAccount(String phone, boolean agreed) {
        InputAccountBinding binding = (InputAccountBinding) androidx.databinding.DataBindingUtil.getBinding(page().getView());
        binding.accountInput.setText(phone);
        binding.agreeBox.setChecked(agreed);
        binding.submitButton.performClick();
        idle();
    }

    /** Presses "get code", waits for the server to have sent one and types it (or another). */
    static String fetchCode(VerifyCodeChecker checker, String phone) throws InterruptedException {
        ((ViewGroup) checker).getChildAt(1).performClick();
        String idleText = checker.getContext().getString(R.string.account_get_verify_code);
        until(() -> !idleText.contentEquals(((TextView) checker.getChildAt(1)).getText()));
        return AccountRoutes.sentCode(phone);
    }

    static void typeCode(VerifyCodeChecker checker, String code) {
        ((EditText) checker.getChildAt(0)).setText(code);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }
}
