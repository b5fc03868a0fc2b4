package com.galtenor.vmlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Host facts and random identities for a virtual space.
 */
public class SystemUtil {

    private static final Random RANDOM = new Random();
    private static SystemUtil sInstance;

    private final Context context;

    private SystemUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SystemUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SystemUtil(context);
        }
        return sInstance;
    }

    /**
     * The host's OpenGL ES version as the platform reports it, e.g. 0x30002 for 3.2.
     */
    public int detectOpenGLESVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info == null ? 0 : info.reqGlEsVersion;
    }

    /**
     * A build time within the year before 2017-06-29, the boot image built up to ten minutes earlier.
     */
    public static BuildTime getRandomBuildTime() {
        long build = 1498694400L - RANDOM.nextInt(365 * 24 * 3600);
        long bootBuild = build - RANDOM.nextInt(600);
        return new BuildTime(String.valueOf(build), String.valueOf(bootBuild));
    }

    /**
     * A locally administered unicast MAC, e.g. 02:1a:2b:3c:4d:5e.
     */
    public static String getRandomMac() {
        StringBuilder mac = new StringBuilder("02");
        for (int i = 0; i < 5; i++) {
            mac.append(String.format(Locale.ENGLISH, ":%02x", RANDOM.nextInt(256)));
        }
        return mac.toString();
    }

    /**
     * Sixteen upper-case hex digits.
     */
    public static String getRandomSerialNo() {
        return String.format(Locale.ENGLISH, "%016X", RANDOM.nextLong());
    }

    /**
     * ro.build.date.utc and ro.bootimage.build.date.utc, in seconds.
     */
    public static class BuildTime implements Serializable {
        public final String buildUtc;
        public final String bootBuildUtc;

        public BuildTime(String buildUtc, String bootBuildUtc) {
            this.buildUtc = buildUtc;
            this.bootBuildUtc = bootBuildUtc;
        }

        public String buildDateNumFormat() {
            return format(buildUtc);
        }

        public String bootBuildDateNumFormat() {
            return format(bootBuildUtc);
        }

        /**
         * MMddHHmm in UTC, e.g. 1498715880 gives 06290558.
         */
        private static String format(String utcSeconds) {
            SimpleDateFormat format = new SimpleDateFormat("MMddHHmm", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date(Long.parseLong(utcSeconds) * 1000L));
        }
    }
}
