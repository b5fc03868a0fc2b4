package com.galtenor.vmlib.space;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;

import com.galtenor.vmlib.VirtualSpaceManager;
import com.galtenor.vmlib.util.SystemUtil;
import com.ralmemex.xmaster.BootPropertiesMessager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Identity, screen geometry and directory layout of one virtual space; every identity field is
 * filled during construction.
 */
public class VirtualSpaceInfo implements Serializable {

    public static final boolean DEBUG = false;
    public static final String TAG = "VirtualSpaceInfo";

    public static final String INTENT_KEY = "VirtualSpaceInfo";

    public static final int VERSION = 1; // device.prop version
    public static final int DEFAULT_ID = 1;

    public static final String DEFAULT_SOCKET_PATH = "/socket";
    public static final String DEFAULT_DATA_PATH = "/data";
    public static final String DEFAULT_DEV_PATH = "/dev";
    public static final String DEFAULT_SDCARD_PATH = "/sdcard";
    public static final String DEFAULT_STORAGE_PATH = "/storage";

    public static final String INIT_SCRIPT_NAME = "init_0%d.sh";
    public static final String LOADER32_NAME = "loader32";
    public static final String LOADER64_NAME = "loader64";

    /**
     * Virtual space id.
     */
    public final int id;

    /**
     * Virtual space width.
     */
    public int width;

    /**
     * Virtual space height.
     */
    public int height;

    /**
     * Virtual space density.
     */
    public int density;

    /**
     * Directory of rootfs.
     */
    public String romRootfsPath;
    /**
     * Root directory of the space.
     * The paths below are located under spaceRootPath.
     */
    public String spaceRootPath;
    /**
     * Socket directory, /socket.
     */
    public String socketPath;
    /**
     * Space-specific data directory, /data.
     */
    public String dataPath;
    /**
     * Space-specific devices, /dev.
     */
    public String devPath;
    /**
     * Redirection of /sdcard, /sdcard.
     */
    public String sdcardPath;
    /**
     * Space-specific storage directory, /storage.
     */
    public String storagePath;

    /**
     * Product model name.
     */
    public String productModel;

    /**
     * Product vendor brand; HUAWEI and HONOR are replaced by google.
     */
    public String productBrand;

    /**
     * Product name, falls back to product device.
     */
    public String productName;

    /**
     * Product device name, falls back to angler.
     */
    public String productDevice;

    /**
     * Manufacturer of the product.
     */
    public String productManufacturer;

    /**
     * Board platform.
     */
    public String hardware;

    /**
     * Board name.
     */
    public String board;

    /**
     * Android device fingerprint, eg. google/angler/angler:7.1.1/N6F26Q/root06290558:user/release-keys.
     */
    public String fingerprint;

    /**
     * Android boot fingerprint, eg. google/angler/angler:7.1.1/N6F26Q/root06290558:user/release-keys.
     */
    public String bootFingerprint;

    /**
     * Android system description, eg. angler-user 7.1.1 N6F26Q user.root.06290558 release-keys.
     */
    public String description;

    /**
     * Default MAC.
     */
    public String mac;

    /**
     * Serial no.
     */
    public String serialNo;

    /**
     * Host machine SDK version.
     */
    public String hostSdkVersion;

    /**
     * Default bluetooth name.
     */
    public String bluetoothName;

    /**
     * Default bluetooth address.
     */
    public String bluetoothAddr;

    /**
     * This field represents OpenGlES version on host.
     */
    public int glesVersion;

    /**
     * Extra system properties added through addExSysProp and addExSysProps.
     */
    public final Map<String, String> mPropsMap = new ConcurrentHashMap<>();

    /**
     * This field represents DNS servers from {@link BootPropertiesMessager}.
     */
    public String[] dnsServers;

    /**
     * Build time read from device.prop, or a random one.
     */
    public SystemUtil.BuildTime buildTime;

    /**
     * Ids of zero or below and null or empty paths throw IllegalArgumentException before any field
     * is set.
     */
    public VirtualSpaceInfo(int id, String romRootfsPath, String spaceRootPath) {
        if (id <= 0) {
            throw new IllegalArgumentException("Invalid sapce id: " + id);
        }

        if (TextUtils.isEmpty(romRootfsPath) || TextUtils.isEmpty(spaceRootPath)) {
            throw new IllegalArgumentException("Invalid paths: " + romRootfsPath
                    + ", " + spaceRootPath);
        }

        this.id = id;
        // Paths must be set first, because generateProperty reads device.prop from spaceRootPath.
        setupPaths(romRootfsPath, spaceRootPath);
        generateProperty();
    }

    /**
     * Order matters: generateDeviceIdProp sets buildTime, which the fingerprints below
     * dereference, and generateDeviceName sets productDevice, the fallback for name, hardware and
     * board.
     */
    private void generateProperty() {
        generateDeviceIdProp();

        generateDeviceName();

        productModel = Build.MODEL;

        productBrand = Build.BRAND;
        // A null brand, or HUAWEI or HONOR in any letter case, becomes "google"; both the
        // fingerprint and the default bluetooth name use the result.
        if (productBrand == null
                || productBrand.equalsIgnoreCase("HUAWEI")
                || productBrand.equalsIgnoreCase("HONOR")) {
            productBrand = "google";
        }
        productName = Build.PRODUCT; // may be null
        if (productName == null) {
            productName = productDevice;
        }
        productManufacturer = Build.MANUFACTURER;

        hardware = Build.HARDWARE; // may be null
        if (hardware == null) {
            hardware = productDevice;
        }
        board = Build.BOARD;
        if (board == null) {
            board = productDevice;
        }
        hostSdkVersion = Build.VERSION.SDK;

        glesVersion = SystemUtil.getInstance(
                VirtualSpaceManager.getAppContext()).detectOpenGLESVersion();

        // google/angler/angler:7.1.1/N6F26Q/root06290558:user/release-keys
        fingerprint = productBrand + "/" + productName + "/" + productDevice
                + ":7.1.1/N6F26Q/root" + buildTime.buildDateNumFormat()
                + ":user/release-keys";

        // google/angler/angler:7.1.1/N6F26Q/root06290558:user/release-keys
        bootFingerprint = productBrand + "/" + productName + "/" + productDevice
                + ":7.1.1/N6F26Q/root" + buildTime.bootBuildDateNumFormat()
                + ":user/release-keys";

        // angler-user 7.1.1 N6F26Q user.root.06290558 release-keys
        description = productName + "-user 7.1.1 N6F26Q user.root."
                + buildTime.buildDateNumFormat()
                + " release-keys";

        // The host adapter name is read only below API 23; from 23 on, the name falls back to
        // productBrand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                bluetoothName = adapter.getName();
            }
        }
        if (bluetoothName == null) {
            bluetoothName = productBrand;
        }

        BootPropertiesMessager prefs = BootPropertiesMessager.getInstance();
        dnsServers = prefs.getDnsServers();
    }

    private void generateDeviceName() {
        if (Build.DEVICE != null) {
            productDevice = Build.DEVICE;
        } else if (Build.PRODUCT != null) {
            productDevice = Build.PRODUCT;
        } else if (Build.HARDWARE != null) {
            productDevice = Build.HARDWARE;
        } else if (Build.BOARD != null) {
            productDevice = Build.BOARD;
        } else {
            productDevice = "angler";
        }
    }

    /**
     * Reads identifiers kept in spaceRootPath/device.prop, so repeated constructions reuse the
     * same MAC, serial, bluetooth address and build time. Any value absent from the file is
     * generated afresh, and a missing file means all of them are.
     */
    private void generateDeviceIdProp() {
        File propFile = new File(spaceRootPath + "/device.prop");

        int version = 0;
        String mac = null;
        String serialNo = null;
        String bluetooth = null;
        String buildTime = null;
        String bootBuildTime = null;
        boolean checkVersion = true;

        try (Scanner scanner = new Scanner(propFile)) {
            while (scanner.hasNext()) {
                String line = scanner.nextLine().trim();
                // A line must split into exactly a key and a value; lines with no "=", or with "="
                // inside the value such as "a=b=c", are skipped.
                String[] keyValue = line.split("=");
                if (keyValue.length != 2) {
                    continue;
                }
                String key = keyValue[0].trim();
                String value = keyValue[1].trim();

                // Only the first well-formed line is tested for the version key. If it holds any
                // other key, version stays 0 and the line is still parsed as a property below.
                if (checkVersion) {
                    if (TextUtils.equals(key, "#verison")) {
                        // A non-numeric version throws NumberFormatException, which is not caught
                        // here and escapes the constructor.
                        version = Integer.parseInt(value);
                        checkVersion = false;
                        continue;
                    }
                    checkVersion = false;
                }

                if (TextUtils.equals(key, "rf.mac")) {
                    mac = value;
                } else if (TextUtils.equals(key, "ro.serialno")) {
                    serialNo = value;
                } else if (TextUtils.equals(key, "ro.bluetooth.address")) {
                    bluetooth = value;
                } else if (version >= 1 && TextUtils.equals(key, "ro.build.date.utc")) {
                    buildTime = value;
                } else if (version >= 1 && TextUtils.equals(key, "ro.bootimage.build.date.utc")) {
                    bootBuildTime = value;
                }
            }
        } catch (FileNotFoundException ignored) {
        }

        // The version must equal VERSION exactly and both build times must be present; otherwise a
        // random pair is used, so files with a higher version also get one.
        if (version == VERSION && buildTime != null && bootBuildTime != null) {
            this.buildTime = new SystemUtil.BuildTime(buildTime, bootBuildTime);
        } else {
            this.buildTime = SystemUtil.getRandomBuildTime();
        }

        if (mac != null) {
            this.mac = mac;
        } else {
            this.mac = SystemUtil.getRandomMac();
        }
        if (serialNo != null) {
            this.serialNo = serialNo;
        } else {
            this.serialNo = SystemUtil.getRandomSerialNo();
        }
        if (bluetooth != null) {
            this.bluetoothAddr = bluetooth;
        } else {
            // The same API 23 cutoff as for the bluetooth name applies. A null adapter or null
            // address falls through to a random MAC-form value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    bluetoothAddr = adapter.getAddress();
                }
            }

            if (bluetoothAddr == null) {
                bluetoothAddr = SystemUtil.getRandomMac();
            }
        }
    }

    /**
     * Each sub-path is spaceRootPath plus a fixed suffix, e.g. "/vs/1" gives socketPath
     * "/vs/1/socket". A trailing slash in spaceRootPath is kept, giving "/vs/1//socket".
     */
    private void setupPaths(String romRootfsPath, String spaceRootPath) {
        this.romRootfsPath = romRootfsPath;
        this.spaceRootPath = spaceRootPath;
        socketPath = spaceRootPath + DEFAULT_SOCKET_PATH;
        dataPath = spaceRootPath + DEFAULT_DATA_PATH;
        devPath = spaceRootPath + DEFAULT_DEV_PATH;
        sdcardPath = spaceRootPath + DEFAULT_SDCARD_PATH;
        storagePath = spaceRootPath + DEFAULT_STORAGE_PATH;
    }

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException; a repeated key
     * overwrites the earlier value.
     */
    public void addExSysProp(String key, String value) {
        mPropsMap.put(key, value);
    }

    public void addExSysProps(Map<String, String> props) {
        mPropsMap.putAll(props);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it affect this instance.
     */
    public Map<String, String> getExcessProps() {
        return mPropsMap;
    }

    /**
     * The format keeps a literal 0 before the id: id 3 gives "init_03.sh" and id 12 gives
     * "init_012.sh".
     */
    public String getInitScriptPath() {
        return spaceRootPath + "/" + String.format(INIT_SCRIPT_NAME, id);
    }

    /**
     * Creates whichever of these directories are missing, including spaceRootPath/proc; the
     * results of mkdirs are not checked.
     */
    public void prepareDirs() {
        File rootfsDir = new File(romRootfsPath);
        if (!rootfsDir.exists()) {
            rootfsDir.mkdirs();
        }
        File spaceDir = new File(spaceRootPath);
        if (!spaceDir.exists()) {
            spaceDir.mkdirs();
        }
        File socketDir = new File(socketPath);
        if (!socketDir.exists()) {
            socketDir.mkdirs();
        }
        File devDir = new File(devPath);
        if (!devDir.exists()) {
            devDir.mkdirs();
        }
        File dataDir = new File(dataPath);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        File storageDir = new File(storagePath);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File procDir = new File(spaceRootPath + "/proc");
        if (!procDir.exists()) {
            procDir.mkdirs();
        }
    }

    @Override
    public String toString() {
        return "VirtualSpaceInfo{" +
                "id=" + id +
                ", width=" + width +
                ", height=" + height +
                ", density=" + density +
                ", romRootfsPath='" + romRootfsPath + '\'' +
                ", spaceRootPath='" + spaceRootPath + '\'' +
                ", socketPath='" + socketPath + '\'' +
                ", dataPath='" + dataPath + '\'' +
                ", devPath='" + devPath + '\'' +
                ", sdcardPath='" + sdcardPath + '\'' +
                ", storagePath='" + storagePath + '\'' +
                ", productModel='" + productModel + '\'' +
                ", productBrand='" + productBrand + '\'' +
                ", productName='" + productName + '\'' +
                ", productDevice='" + productDevice + '\'' +
                ", productManufacturer='" + productManufacturer + '\'' +
                ", mac='" + mac + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", boardPlatform='" + hardware + '\'' +
                ", hostSdkVersion='" + hostSdkVersion + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", bluetoothAddr='" + bluetoothAddr + '\'' +
                ", glesVersion=" + glesVersion +
                ", mPropsMap=" + mPropsMap +
                '}';
    }

}
