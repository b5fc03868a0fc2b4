/*
 * These tests exercise the import work classes directly, without the socket. They check that
 * CopyTask copies on a background thread, reports progress then FINISHED, replays its current
 * snapshot to a late observer, leaves no files open, and fails with code -1 when the target is a
 * folder. They also check that ValueWaiters on one ValueHolder are all released, that cancel
 * racing a starting run still marks an ExecutableTask finished, and that ImportApkTask copies an
 * installed package's base APK or fails for an unknown package.
 */
package com.mibelor.vphone.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.mibelor.vphone.work.ExecutableTask;
import com.mibelor.vphone.work.Snapshot;
import com.mibelor.vphone.work.TaskStatus;
import com.mibelor.vphone.work.ValueHolder;
import com.mibelor.vphone.work.ValueWaiter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ImportTasksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Content is seeded by size, as in the other tests, and the file lives in the rule's temporary
     * folder.
     */
    private File fileOf(String name, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void copyTaskCopiesInBackgroundAndReportsProgressThenFinished() throws Exception {
        File source = fileOf("src.bin", 100_000);
        // The target's parent folders do not exist yet, so the copy must create them.
        File target = new File(tmp.getRoot(), "out/dir/target.bin");
        CopyTask task = new CopyTask(source, target);
        List<Snapshot> seen = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        // The observer is called from the copying thread; the list is copy-on-write and the latch
        // releases the test thread on FINISHED.
        task.setSnapshotObserver(s -> {
            seen.add(s);
            if (s.status == TaskStatus.FINISHED.ordinal()) finished.countDown();
        });
        ExecutableTask.immediate(task);
        assertTrue(finished.await(10, TimeUnit.SECONDS));

        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
        // At least one snapshot reports all 100,000 bytes as both total and handled.
        assertTrue(seen.stream().anyMatch(s -> s.total == 100_000 && s.handled == 100_000));
        Snapshot last = seen.get(seen.size() - 1);
        assertEquals(TaskStatus.FINISHED.ordinal(), last.status);
        assertEquals(0, last.getCode());

        List<Snapshot> late = new CopyOnWriteArrayList<>();
        // An observer set after the task finished is handed the current snapshot at once, the same
        // object getCurrentSnapshot returns.
        task.setSnapshotObserver(late::add);
        assertEquals(1, late.size());
        assertSame(task.getCurrentSnapshot(), late.get(0));

        // The copy leaves no file open, and a target it cannot be renamed to (a folder) fails it.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().startsWith(tmp.getRoot().getCanonicalPath()));
        }
        // The copy cannot land on a target that is an existing folder, and the task ends with code
        // -1.
        CopyTask blocked = new CopyTask(source, tmp.newFolder("taken"));
        ExecutableTask.immediate(blocked);
        assertEquals(-1, blocked.get().getCode());
    }

    @Test
    public void waitersAndCancelledTasksAreAlwaysReleased() throws Exception {
        // Two waiters on one holder: the first removes itself while setValue calls them.
        ValueHolder<String> holder = new ValueHolder<>();
        ValueWaiter<String> first = new ValueWaiter<>(holder);
        ValueWaiter<String> second = new ValueWaiter<>(holder);
        holder.setValue("x");
        assertEquals("x", first.await());
        assertEquals("x", second.await());

        // cancel() racing a pool thread that has just entered the task: FINISHED is always sent.
        for (int i = 0; i < 1000; i++) {
            ExecutableTask<String> task = new ExecutableTask<String>() {
                @Override
                public String call() {
                    return "done";
                }
            };
            AtomicBoolean ready = new AtomicBoolean();
            AtomicBoolean go = new AtomicBoolean();
            Thread[] runner = new Thread[1];
            // runOnExecutor gets an executor that starts a thread. The thread signals ready and
            // then spins until go, so the pool thread has entered the task's runnable when cancel
            // can start.
            task.runOnExecutor(r -> {
                runner[0] = new Thread(() -> {
                    ready.set(true);
                    while (!go.get()) Thread.onSpinWait();
                    r.run();
                });
                runner[0].start();
            });
            while (!ready.get()) Thread.onSpinWait();
            go.set(true);
            for (int spin = i % 50; spin > 0; spin--) Thread.onSpinWait();
            task.cancel(true);
            // Joining the runner ensures the run has ended before isFinished is checked.
            runner[0].join();
            assertTrue("round " + i, task.isFinished());
        }
    }

    @Test
    public void importApkTaskCopiesTheInstalledPackagesBaseApk() throws Exception {
        File apk = fileOf("game.apk", 5000);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);

        File space = tmp.newFolder("space");
        ImportApkTask task = new ImportApkTask("com.example.game", space);
        ExecutableTask.immediate(task);
        // A successful import reports Boolean.TRUE as its data and writes app/base.apk under the
        // given folder.
        assertEquals(Boolean.TRUE, task.get().getData());
        assertArrayEquals(Files.readAllBytes(apk.toPath()),
                Files.readAllBytes(new File(space, "app/base.apk").toPath()));

        ImportApkTask missing = new ImportApkTask("com.example.none", space);
        ExecutableTask.immediate(missing);
        // get returns for an unknown package instead of throwing, and the snapshot carries code
        // -1.
        missing.get();
        assertEquals(-1, missing.getCurrentSnapshot().getCode());
    }
}
