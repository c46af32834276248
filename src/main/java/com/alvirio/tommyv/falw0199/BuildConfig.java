package com.alvirio.tommyv.falw0199;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
