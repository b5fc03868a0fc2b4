package com.ralmemex.xmaster.launcher;

import com.galtenor.vmlib.VirtualSpaceManager;

import java.io.File;

/**
 * Where the ROM zip is delivered: files/rom/rootfs.zip of the app.
 */
public final class AssetPackHelper {

    private AssetPackHelper() {
    }

    public static File getRomPath() {
        return new File(VirtualSpaceManager.getAppContext().getFilesDir(), "rom/rootfs.zip");
    }
}
