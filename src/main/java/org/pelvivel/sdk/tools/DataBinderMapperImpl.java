package org.pelvivel.sdk.tools;

/**
 * Binding mapper of the org.pelvivel.sdk.tools module. None of its binding layouts is in this app.
 */
public class DataBinderMapperImpl extends com.mibelor.vphone.main.EmptyDataBinderMapper {
}
