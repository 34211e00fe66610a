/*
 * Marker annotation for methods, kept at runtime so reflection can read it and shown in generated
 * Javadoc.
 */
package com.zenvora.socket.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
public @interface QmxInternalApi {
}
