/*
 * Callback receiving each value a ValueHolder delivers.
 */
package com.mibelor.vphone.work;

public interface Observer<T> {

    void onChanged(T t);
}
