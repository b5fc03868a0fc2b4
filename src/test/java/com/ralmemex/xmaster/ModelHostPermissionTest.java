/*
 * These tests check that a ModelHost, reached through a headless LifecycleFragment, delivers
 * permission results as PermissionEvents. A request not yet granted goes through the system
 * request and its result. A request already granted is answered with no system request. They also
 * check that dispatched models are shown only while the activity is started, and that
 * ObservableQueue serves its values one at a time, in the order they were set.
 */
package com.ralmemex.xmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelHostPermissionTest {

    /**
     * commitNow adds the fragment synchronously, so its ModelHost is usable as soon as this
     * returns.
     */
    private ModelHost hostIn(Activity activity) {
        LifecycleFragment fragment = new LifecycleFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "models").commitNow();
        return fragment.getModelHost();
    }

    @Test
    public void requestPermissionDeliversDeniedThenGrantedEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModelHost host = hostIn(activity);
        List<PermissionEvent> events = new ArrayList<>();

        // Since CAMERA is not granted, the request starts the system permission intent and no
        // event arrives until a result is given.
        PermissionModel denied = host.requestPermission(new PermissionModel(Manifest.permission.CAMERA));
        denied.getResultObservable().addObserver(events::add);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, names);
        assertTrue(events.isEmpty());
        // The result is given with request code 100, the code the host's fragment is fed here.
        host.getFragment().onRequestPermissionsResult(100, names,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, events.size());
        assertFalse(events.get(0).isAllGranted());
        // Once the denied event is out, the dispatcher's permission queue is empty.
        assertNull(host.getDispatcher().permissionModels.getValue());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionModel granted = host.requestPermission(new PermissionModel(Manifest.permission.CAMERA));
        // With CAMERA already granted, the event is there as soon as the observer is added, with
        // no result call.
        granted.getResultObservable().addObserver(events::add);
        assertEquals(2, events.size());
        assertTrue(events.get(1).isAllGranted());
    }

    /** Records the policy of each model whose target is shown. */
    private static class Shown extends DispatchModel<Object> {
        private final List<Integer> shown;

        Shown(int policy, List<Integer> shown) {
            super(policy);
            this.shown = shown;
        }

        @Override
        protected Object createTarget(Activity activity) {
            return activity;
        }

        @Override
        protected void onShow(Object target) {
            shown.add(getPolicy());
        }
    }

    @Test
    public void aPersistentModelIsShownAndAStoppedActivityGetsModelsOnlyWhenStartedAgain() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ModelHost host = hostIn(controller.get());
        List<Integer> shown = new ArrayList<>();
        // While the activity is resumed, a model is shown as soon as it is given to the host.
        host.show(new Shown(3, shown));
        assertEquals(List.of(3), shown);

        controller.pause().stop();
        // The model given while the activity is stopped is held, and is shown when the activity is
        // started again.
        host.show(new Shown(1, shown));
        assertEquals(List.of(3), shown);
        controller.start();
        assertEquals(List.of(3, 1), shown);
    }

    @Test
    public void queuedModelsAreServedOneAfterAnother() {
        ObservableQueue<String> queue = new ObservableQueue<>();
        List<String> seen = new ArrayList<>();
        queue.addObserver(seen::add);
        queue.setValue("a");
        queue.setValue("b");
        // The queue's value is its oldest entry; removing that entry moves on to the next one, and
        // an empty queue gives null.
        assertEquals("a", queue.getValue());
        queue.remove("a");
        assertEquals("b", queue.getValue());
        queue.remove("b");
        assertNull(queue.getValue());
        // The observer got each value once, in order, and nothing when the queue became empty.
        assertEquals(List.of("a", "b"), seen);
    }
}
