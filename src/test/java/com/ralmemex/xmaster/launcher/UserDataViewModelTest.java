package com.ralmemex.xmaster.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.mvvm.AppMvvmBus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** The current user is read back from the user_data prefs; clearUser publishes an empty user. */
@RunWith(RobolectricTestRunner.class)
public class UserDataViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The bus outlives each test in this process. A user post that an earlier screen started on its
     * IO thread may land on its live data during this test, or stay pending for good once that
     * test's main looper queue is dropped; a fresh live data sees neither.
     */
    @Before
    public void freshUserLiveData() throws Exception {
        Field bus = AppMvvmBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(AppMvvmBus.getInstance())).remove("live_bus_key_user");
    }

    @Test
    public void savedUserComesBackAndClearPublishesAnEmptyOne() {
        UserDataViewModel model = new UserDataViewModel(app);
        assertNull(model.getCurrentUser());

        model.saveUser("ann@example.com", "secret", "{\"rid\":\"7\",\"vip\":\"1\",\"nickname\":\"Ann\",\"phoneNum\":\"555\"}");
        User user = model.getCurrentUser();
        assertEquals(new User("7", "ann@example.com", "secret", 7), user);
        assertEquals(1, user.getVip());
        assertEquals("Ann", user.getNickname());
        assertEquals("555", user.getPhoneNumber());

        UserDataViewModel.Companion.clearUser(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new User("", "", "", 0), AppMvvmBus.getInstance().with("live_bus_key_user", User.class).getValue());
    }

    @Test
    public void userInfoWithoutRidAndVipIsSavedAndReadWithZeros() {
        UserDataViewModel model = new UserDataViewModel(app);
        model.saveUser("bob@example.com", "pw", "{\"nickname\":\"Bob\"}");
        assertEquals(0, app.getSharedPreferences("user_data", 0).getInt("user_data_key_rid", -1));
        User user = model.getCurrentUser();
        assertEquals(new User("0", "bob@example.com", "pw", 0), user);
        assertEquals(0, user.getVip());
    }
}
