/*
 * Checks that the AccountRouter held by ServiceRegistry is IAccountRouterImpl and that each entry
 * point starts the right screen with the right extras. Context-based entries are read from the
 * application shadow's queue of started activities. Activity- and fragment-based entries are read
 * from the host activity's queue of started-for-result activities.
 */
package com.galtenor.user.account.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.router.impl.IAccountRouterImpl;
import com.galtenor.user.account.ui.destroy.ActivityAccountDestroy;
import com.ralmemex.xmaster.AccountRouter;
import com.ralmemex.xmaster.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IAccountRouterImplTest {

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Only the class name of the target component is compared, so the package part of the
        // component doesn't matter.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void everyEntryOpensItsScreenWithTheGivenExtras() {
        AccountRouter router = ServiceRegistry.get(AccountRouter.class);
        assertTrue(router instanceof IAccountRouterImpl);
        Application app = RuntimeEnvironment.getApplication();
        // A resumed host activity with a UI-less fragment attached gives both the activity and
        // fragment overloads a real caller.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it can start activities in the next steps.
        caller.getSupportFragmentManager().beginTransaction().add(fragment, "caller").commitNow();
        ShadowActivity shadow = shadowOf(caller);
        Bundle extras = new Bundle();
        extras.putString("from", "mine");

        router.invokeLogin(app);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertOpens(ActivityLogin.class, login);
        // Starting from an application context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        router.invokeLoginWithBundle(caller, 7, extras);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertOpens(ActivityLogin.class, forResult.intent);
        assertEquals(7, forResult.requestCode);
        assertEquals("mine", forResult.intent.getStringExtra("from"));

        // A fragment's start is recorded on its host activity's shadow, so the same queue is read.
        // Only the target and extras are checked.
        router.invokeLoginWithBundle(fragment, 8, extras);
        forResult = shadow.getNextStartedActivityForResult();
        assertOpens(ActivityLogin.class, forResult.intent);
        assertEquals("mine", forResult.intent.getStringExtra("from"));

        router.invokeResetPassword(app, "13800000301");
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertOpens(ActivityLogin.class, reset);
        // Page 2 is the reset-password page, and the account passed in travels as KEY_ACCOUNT.
        assertEquals(2, reset.getIntExtra("KEY_PAGE", 0));
        assertEquals("13800000301", reset.getStringExtra("KEY_ACCOUNT"));

        // The arguments are the request code 9, the value checked as "key_rid" (42), and the phone
        // number.
        router.invokeAccountDestroy(caller, 9, 42, "13800000302");
        forResult = shadow.getNextStartedActivityForResult();
        assertOpens(ActivityAccountDestroy.class, forResult.intent);
        assertEquals(9, forResult.requestCode);
        assertEquals(42, forResult.intent.getIntExtra("key_rid", 0));
        assertEquals("13800000302", forResult.intent.getStringExtra("key_phone_number"));

        router.invokeAccountDestroyByFragment(fragment, 10, 43, "13800000303");
        forResult = shadow.getNextStartedActivityForResult();
        assertOpens(ActivityAccountDestroy.class, forResult.intent);
        assertEquals(43, forResult.intent.getIntExtra("key_rid", 0));
        assertEquals("13800000303", forResult.intent.getStringExtra("key_phone_number"));
    }
}
