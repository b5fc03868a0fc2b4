package org.pelvivel.sdk.mvvm;

/**
 * Binding mapper of the org.pelvivel.sdk.mvvm module. None of its binding layouts is in this app.
 */
public class DataBinderMapperImpl extends com.mibelor.vphone.main.EmptyDataBinderMapper {
}
