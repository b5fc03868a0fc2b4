/*
 * Checks how VirtualSpaceInfo builds a space's identity. When the space directory has a
 * device.prop, the MAC, serial and Bluetooth address come from that file. When it has none, the
 * identity is generated. RootfsInstaller.setupSpace keeps a generated identity, so building the
 * same space again gives the same values. Space ids below 1 are rejected.
 */
package com.galtenor.vmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.ralmemex.xmaster.launcher.RootfsInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A space's identity, from its device.prop or made up, and the brand rule. */
@RunWith(RobolectricTestRunner.class)
public class VirtualSpaceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void identityComesFromDeviceProp() throws Exception {
        // The host brand is set to HONOR, yet the expected productBrand and bluetoothName are
        // "google".
        ShadowBuild.setBrand("HONOR");
        ShadowBuild.setProduct("angler");
        ShadowBuild.setDevice("angler");
        File space = new File(app.getFilesDir(), "space");
        space.mkdirs();
        // The device.prop gives the MAC, serial, Bluetooth address and two build dates. The
        // fingerprint and boot fingerprint differ only in their root suffix.
        Files.write(new File(space, "device.prop").toPath(), ("#verison=1\nrf.mac=02:00:00:aa:bb:cc\n"
                + "ro.serialno=SERIAL42\nro.bluetooth.address=02:00:00:11:22:33\n"
                + "ro.build.date.utc=1498715880\nro.bootimage.build.date.utc=1498715700\n").getBytes(StandardCharsets.UTF_8));

        VirtualSpaceInfo info = new VirtualSpaceInfo(1, space.getPath(), space.getPath());

        assertEquals("google", info.productBrand);
        assertEquals("02:00:00:aa:bb:cc", info.mac);
        assertEquals("SERIAL42", info.serialNo);
        assertEquals("02:00:00:11:22:33", info.bluetoothAddr);
        assertEquals("google/angler/angler:7.1.1/N6F26Q/root06290558:user/release-keys", info.fingerprint);
        assertEquals("google/angler/angler:7.1.1/N6F26Q/root06290555:user/release-keys", info.bootFingerprint);
        assertEquals("angler-user 7.1.1 N6F26Q user.root.06290558 release-keys", info.description);
        assertEquals("google", info.bluetoothName);
        // The init script is named from the space id: id 1 gives init_01.sh.
        assertEquals(space.getPath() + "/init_01.sh", info.getInitScriptPath());
    }

    @Test
    public void withoutDevicePropTheIdentityIsMadeUpAndKeptBySetup() {
        ShadowBuild.setBrand("Pixel");
        File space = new File(app.getFilesDir(), "fresh");

        VirtualSpaceInfo first = new VirtualSpaceInfo(2, space.getPath(), space.getPath());
        // With host brand Pixel and no device.prop, the brand is kept, the MAC is random lowercase
        // hex, and the fingerprint starts with the brand.
        assertEquals("Pixel", first.productBrand);
        assertTrue(first.mac, first.mac.matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertTrue(first.fingerprint, first.fingerprint.matches("Pixel/.*:7\\.1\\.1/N6F26Q/root\\d{8}:user/release-keys"));

        // setupSpace must persist the generated identity; otherwise the second build would
        // generate new values.
        RootfsInstaller.setupSpace(first);
        VirtualSpaceInfo again = new VirtualSpaceInfo(2, space.getPath(), space.getPath());
        assertEquals(first.mac, again.mac);
        assertEquals(first.serialNo, again.serialNo);
        assertEquals(first.fingerprint, again.fingerprint);
        // setupSpace also creates the socket directory inside the space.
        assertTrue(new File(space, "socket").isDirectory());
    }

    @Test(expected = IllegalArgumentException.class)
    public void spaceIdMustBePositive() {
        // Id 0 fails, so valid ids start at 1.
        new VirtualSpaceInfo(0, "/a", "/b");
    }
}
