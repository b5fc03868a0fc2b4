/*
 * Holds ROM state as cached values in the "rom_config" group: an installed flag that defaults to
 * false and two longs that default to 0.
 */
package com.ralmemex.xmaster;

import com.mibelor.vphone.AppContext;
import com.mibelor.vphone.work.ValueHolder;

/**
 * 镜像状态配置项
 */
public class RomConfig {


    /**
     * 镜像是否已经安装
     */
    public static ValueHolder<Boolean> installConfig = AppContext.getCachedValue("rom_config", "install", boolean.class, false);

    /**
     * 镜像版本戳。
     */
    public static ValueHolder<Long> versionConfig = AppContext.getCachedValue("rom_config", "version", long.class, 0L);

    /**
     * Kept in the same group as the other two values, under the key "romToken", with a default of
     * 0.
     */
    public static ValueHolder<Long> romTokenConfig = AppContext.getCachedValue("rom_config", "romToken", long.class, 0L);
}
