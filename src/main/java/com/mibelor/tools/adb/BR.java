package com.mibelor.tools.adb;

/**
 * Binding variable ids of the com.mibelor.tools.adb module.
 */
public class BR {
    public static final int _all = 0;
    public static final int enabledState = 1;
}
