package com.ralmemex.xmaster.launcher;

import android.util.Log;

import com.galtenor.vmlib.space.VirtualSpaceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a ROM zip (entries under rootfs/) into a space's rootfs directory and prepares the space.
 */
public final class RootfsInstaller {

    private static final String TAG = "RootfsInstaller";
    private static final String ROOTFS = "rootfs/";

    public enum UpgradeMode {
        /** Replace the ROM files and keep the space's data. */
        UPGRAD_RESERVE_DATA
    }

    private RootfsInstaller() {
    }

    /**
     * Unpacks the zip's rootfs/ entries into info.romRootfsPath. False when the zip is missing or
     * unreadable, or an entry would land outside the rootfs.
     */
    public static boolean installRom(String zipPath, VirtualSpaceInfo info) {
        File root = new File(info.romRootfsPath);
        byte[] buffer = new byte[8192];
        try (ZipFile zip = new ZipFile(zipPath)) {
            String rootPath = root.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.getName().startsWith(ROOTFS) || entry.getName().length() == ROOTFS.length()) {
                    continue;
                }
                File target = new File(root, entry.getName().substring(ROOTFS.length()));
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    Log.e(TAG, "entry outside rootfs: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "install " + zipPath + ": " + e);
            return false;
        }
    }

    /**
     * Unpacks the zip over the installed ROM; with UPGRAD_RESERVE_DATA nothing is removed first.
     */
    public static boolean upgradeRom(String zipPath, VirtualSpaceInfo info, UpgradeMode mode) {
        return installRom(zipPath, info);
    }

    /**
     * Creates the space's directories and, on first setup, its device.prop: the identity that later
     * VirtualSpaceInfo instances of the space read back.
     */
    public static void setupSpace(VirtualSpaceInfo info) {
        info.prepareDirs();
        File prop = new File(info.spaceRootPath, "device.prop");
        if (prop.exists()) {
            return;
        }
        try (PrintWriter out = new PrintWriter(prop, "UTF-8")) {
            out.println("#verison=" + VirtualSpaceInfo.VERSION);
            out.println("rf.mac=" + info.mac);
            out.println("ro.serialno=" + info.serialNo);
            out.println("ro.bluetooth.address=" + info.bluetoothAddr);
            out.println("ro.build.date.utc=" + info.buildTime.buildUtc);
            out.println("ro.bootimage.build.date.utc=" + info.buildTime.bootBuildUtc);
        } catch (IOException e) {
            Log.e(TAG, "device.prop: " + e);
        }
    }

    /**
     * Makes every file of the rootfs executable.
     */
    public static void makeExecutable(String romRootfsPath) {
        File[] files = new File(romRootfsPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                makeExecutable(file.getPath());
            } else {
                file.setExecutable(true, false);
            }
        }
    }
}
