package com.ralmemex.xmaster.launcher;

import java.io.File;

/**
 * The ROM zip, as {@link AssetPackHelper} places it.
 */
public final class RomPathHelper {

    private RomPathHelper() {
    }

    public static File getRomFile() {
        return AssetPackHelper.getRomPath();
    }
}
