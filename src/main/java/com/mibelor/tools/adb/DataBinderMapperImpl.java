package com.mibelor.tools.adb;

/**
 * Binding mapper of the com.mibelor.tools.adb module. None of its binding layouts is in this app.
 */
public class DataBinderMapperImpl extends com.mibelor.vphone.main.EmptyDataBinderMapper {
}
