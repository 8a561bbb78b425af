package com.evrotia.goscreenlock.theme.zero;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
