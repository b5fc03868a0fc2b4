package com.zero.support.core;

/**
 * Binding mapper of the com.zero.support.core module. None of its binding layouts is in this app.
 */
public class DataBinderMapperImpl extends com.mibelor.vphone.main.EmptyDataBinderMapper {
}
