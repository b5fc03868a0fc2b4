package com.mibelor.vphone.connection;

/**
 * Binding mapper of the com.mibelor.vphone.connection module. None of its binding layouts is in this app.
 */
public class DataBinderMapperImpl extends com.mibelor.vphone.main.EmptyDataBinderMapper {
}
