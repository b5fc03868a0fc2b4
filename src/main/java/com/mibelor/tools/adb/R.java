package com.mibelor.tools.adb;

/**
 * Resource ids of the com.mibelor.tools.adb module, handed out from the app's R (one resource
 * table).
 */
public final class R {
    public static final class id {
        public static final int developer_options = com.mibelor.vphone.main.R.id.developer_options;
        public static final int finish = com.mibelor.vphone.main.R.id.finish;
        public static final int miui = com.mibelor.vphone.main.R.id.miui;
        public static final int notification_options = com.mibelor.vphone.main.R.id.notification_options;
        public static final int retry_pair = com.mibelor.vphone.main.R.id.retry_pair;
        public static final int samsuing = com.mibelor.vphone.main.R.id.samsuing;
        public static final int scrollView = com.mibelor.vphone.main.R.id.scrollView;
    }
}
