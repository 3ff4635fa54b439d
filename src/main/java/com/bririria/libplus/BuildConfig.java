package com.bririria.libplus;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
