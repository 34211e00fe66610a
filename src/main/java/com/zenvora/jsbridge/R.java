package com.zenvora.jsbridge;

public final class R {
    private R() {}
}
