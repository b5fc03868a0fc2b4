/*
 * Launches ContainerActivity the way the app does, through Launcher.start, and checks which
 * fragment lands in fl_content. Page 1 must get an AboutUsFragment whose arguments hold the
 * caller's bundle plus the page number, with page_title shown in the toolbar. Page 5 must leave
 * the container empty.
 */
package com.mibelor.vphone.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mibelor.vphone.main.R;
import com.ralmemex.xmaster.launcher.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ContainerActivity.start hands the bundle to the page; an unknown page shows the toolbar alone. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    private static ContainerActivity launch(int page, Bundle data) {
        // Launcher.start only records the intent on the application, so the intent is fetched from
        // the shadow and the activity is built from it by hand.
        ContainerActivity.Launcher.start(RuntimeEnvironment.getApplication(), page, data);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // Idling the main looper lets pending fragment transactions run before findFragmentById is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startHandsTheBundleToThePage() {
        Bundle data = new Bundle();
        data.putString("page_title", "About");
        data.putString("from", "test");
        ContainerActivity activity = launch(1, data);

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(page instanceof AboutUsFragment);
        assertEquals("test", page.requireArguments().getString("from"));
        assertEquals(1, page.requireArguments().getInt("page"));
        assertEquals("About", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void unknownPageShowsTheToolbarAlone() {
        // A null bundle is passed as well, so the unknown-page path must also cope with having no
        // data.
        ContainerActivity activity = launch(5, null);

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content));
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.fl_content)).getChildCount());
    }
}
