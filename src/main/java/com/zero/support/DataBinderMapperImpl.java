package com.zero.support;

/**
 * Binding mapper of the com.zero.support module. None of its binding layouts is in this app.
 */
public class DataBinderMapperImpl extends com.mibelor.vphone.main.EmptyDataBinderMapper {
}
