/*
 * One test: VirtualSpaceUtil.clearSocketData is run on a prepared space. It must delete
 * socket/bcs, empty the input directory while keeping the directory itself, and leave a
 * .clear.done file.
 */
package com.galtenor.vmlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.galtenor.vmlib.util.VirtualSpaceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The space's stale socket data is reset by one shell run before the guest starts. */
@RunWith(RobolectricTestRunner.class)
public class VirtualSpaceUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearSocketDataEmptiesInputAndMarksItDone() throws Exception {
        File root = new File(app.getFilesDir(), "vs");
        VirtualSpaceInfo info = new VirtualSpaceInfo(1, root.getPath(), root.getPath());
        // prepareDirs builds the devPath layout first, so the leftover files below have somewhere
        // to go.
        info.prepareDirs();
        new File(info.devPath, "socket/bcs").mkdirs();
        new File(info.devPath, "input").mkdirs();
        new File(info.devPath, "input/event0").createNewFile();

        // The asserts that follow check the result on disk only.
        VirtualSpaceUtil.clearSocketData(info);

        assertFalse(new File(info.devPath, "socket/bcs").exists());
        assertTrue(new File(info.devPath, "input").isDirectory());
        assertFalse(new File(info.devPath, "input/event0").exists());
        assertTrue(new File(info.devPath, ".clear.done").isFile());
    }
}
