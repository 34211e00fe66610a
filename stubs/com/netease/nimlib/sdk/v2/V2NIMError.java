// Stand-in for the NetEase NIM SDK (not served): the error of a failed V2 call.
package com.netease.nimlib.sdk.v2;

public class V2NIMError {
    private final int code;
    private final String desc;

    public V2NIMError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "V2NIMError{code=" + code + ", desc=" + desc + '}';
    }
}
