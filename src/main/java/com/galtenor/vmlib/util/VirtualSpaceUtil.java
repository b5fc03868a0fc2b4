package com.galtenor.vmlib.util;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import com.galtenor.vmlib.driver.VirtualAudioDriver;
import com.galtenor.vmlib.space.VirtualSpaceInfo;

import java.io.File;
import java.io.FilenameFilter;

public class VirtualSpaceUtil {

    public static final boolean DEBUG = false;
    public static final String TAG = "VirtualSpaceUtil";

    public static native void nativeAudioDriverInit(String filepath, VirtualAudioDriver audioDriver);

    public static native int nativeExec(String cmd);

    public static native int nativeExecInit(String envp, String filepath, String argv, String cmd,
            String errmsg, String errbuf);

    public static native String nativeGetGrallocKeys();

    public static native int nativeRecordorSend(byte[] buffer, int size);

    public static native boolean nativeDeleteIfSymlinked(String path);

    public static native void nativeSetRootPath(String romRootfsPath, String spaceRootPath,
            String socketPath);

    public static native int nativeStartZygoteController();

    /**
     * Set space specific paths for native code.
     *
     * @param info VirtualSpaceInfo instance.
     */
    public static void setNativeRootPath(VirtualSpaceInfo info) {
        nativeSetRootPath(info.romRootfsPath, info.spaceRootPath, info.socketPath);
    }

    /**
     * The symlink check comes first so that a link is removed by nativeDeleteIfSymlinked instead
     * of File walking into its target. The filter applies only at the top level; nested entries
     * are deleted unfiltered.
     */
    public static boolean deleteDir(String path, FilenameFilter filter) {
        StructStat stat = lstatSafely(path);
        if (stat != null && OsConstants.S_ISLNK(stat.st_mode)) {
            return nativeDeleteIfSymlinked(path);
        }

        boolean result = true;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = null;
            if (filter != null) {
                files = file.listFiles(filter);
            } else {
                files = file.listFiles();
            }
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getAbsolutePath();
                    // A child that could not be removed normally gets one native symlink delete
                    // attempt, and the result of that attempt is ignored.
                    if (!deleteDir(name, null)) {
                        nativeDeleteIfSymlinked(name);
                    }
                }
            }
        }
        // The result reflects only this entry's own delete, which fails if any child remains.
        result &= file.delete();
        return result;
    }

    /**
     * Returns null below API 21 or when lstat throws, so deleteDir then treats the path as not a
     * symlink.
     */
    public static StructStat lstatSafely(String path) {
        StructStat stat = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stat = Os.lstat(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stat;
    }

    public static void clearSocketData(VirtualSpaceInfo info) {
        // The cd makes the relative marker path land in devPath, and the input directory is
        // recreated empty.
        new ShellCommandExecutor().addCommand("cd " + info.devPath)
                .addCommand(String.format("rm -rf %s/socket/bcs", info.devPath))
                .addCommand(String.format("rm -rf %s/socket/bis", info.devPath))
                .addCommand(String.format("rm -rf %s/input", info.devPath))
                .addCommand(String.format("mkdir -p %s/input", info.devPath))
                // Marker file written once the socket data is cleared
                .addCommand("echo 1 > .clear.done").execute();
    }
}
