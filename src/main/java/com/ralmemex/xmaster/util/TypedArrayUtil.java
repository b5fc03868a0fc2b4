/*
 * Thin pass-throughs to TypedArray: getInt gives defValue when the attribute at index is not set,
 * and getString gives null in that case.
 */
package com.ralmemex.xmaster.util;

import android.content.res.TypedArray;

/** Reads styled attributes with defaults. */
public final class TypedArrayUtil {
    private TypedArrayUtil() {
    }

    public static int getInt(TypedArray typedArray, int index, int defValue) {
        return typedArray.getInt(index, defValue);
    }

    public static String getString(TypedArray typedArray, int index) {
        return typedArray.getString(index);
    }
}
