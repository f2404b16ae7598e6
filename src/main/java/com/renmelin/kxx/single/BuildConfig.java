package com.renmelin.kxx.single;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final String BOOK_ID = "7294";

    public static final String APPLICATION_ID = "com.renmelin.kxx.single7294";

    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "single_7294_360";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "2.2";
    public static final boolean DEBUG = false;
}
