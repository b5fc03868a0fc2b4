/*
 * isEmpty treats null like an empty collection, sparing callers a null check.
 */
package com.ralmemex.xmaster.util;

import java.util.Collection;

/** Collection checks. */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
