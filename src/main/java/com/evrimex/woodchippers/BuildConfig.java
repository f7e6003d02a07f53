package com.evrimex.woodchippers;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
