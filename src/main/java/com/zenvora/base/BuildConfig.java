package com.zenvora.base;

/** The module's build constants, as the build system writes them for a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.zenvora.base";
    public static final String BUILD_TYPE = "release";
}
