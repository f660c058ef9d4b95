package com.dorratro.dora;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
