/*
 * Unchecked exception with four public tag fields that let the thrower attach any objects
 * alongside the message and cause.
 */
package com.zenvora.socket.util;

public class BizException extends RuntimeException {
    public Object tag1;
    public Object tag2;
    public Object tag3;
    public Object tag4;

    public BizException() {
        super();
    }

    public BizException(String s) {
        super(s);
    }

    public BizException(String message, Throwable cause) {
        super(message, cause);
    }

    public BizException(Throwable cause) {
        super(cause);
    }
}
