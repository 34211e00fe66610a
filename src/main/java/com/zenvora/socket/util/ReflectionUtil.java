package com.zenvora.socket.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtil {

    /**
     * The first type argument of the nearest parameterized superclass, e.g. List&lt;Foo&gt; for a
     * handler declared as {@code new QmxResponseHandler<List<Foo>>() {}}. Throws
     * IllegalArgumentException when no superclass of clazz is parameterized.
     */
    public static Type getGenericFirstType(Class<?> clazz) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            current = current.getSuperclass();
        }
        throw new IllegalArgumentException("No generic superclass: " + clazz);
    }
}
