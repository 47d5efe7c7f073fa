/*
 * Null-tolerant emptiness check for collections.
 */
package com.iflytek.crashcollect.util.collection;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
