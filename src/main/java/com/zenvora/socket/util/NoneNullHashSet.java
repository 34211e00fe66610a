/*
 * HashSet whose add rejects null by returning false instead of storing it.
 */
package com.zenvora.socket.util;

import java.util.HashSet;

public class NoneNullHashSet<T> extends HashSet<T> {

    @Override
    public boolean add(T t) {
        if (t == null) {
            return false;
        }
        return super.add(t);
    }

}
