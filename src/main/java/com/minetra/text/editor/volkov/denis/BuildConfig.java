package com.minetra.text.editor.volkov.denis;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.minetra.text.editor.volkov.denis";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lite";
    public static final int VERSION_CODE = 42;
    public static final String VERSION_NAME = "2.0 (upd 3)";
    public static final boolean IS_PRO = Boolean.parseBoolean("false");
    public static final boolean IS_TEST = Boolean.parseBoolean("false");
}
