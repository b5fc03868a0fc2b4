package org.pelvivel.sdk;

/**
 * Binding mapper of the org.pelvivel.sdk module. None of its binding layouts is in this app.
 */
public class DataBinderMapperImpl extends com.mibelor.vphone.main.EmptyDataBinderMapper {
}
