package com.dranolio.blessing.message;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public BuildConfig() {
    }
}
