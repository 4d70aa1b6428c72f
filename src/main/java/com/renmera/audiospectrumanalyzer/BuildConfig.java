package com.renmera.audiospectrumanalyzer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
