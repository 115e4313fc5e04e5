package com.ww.core;

/**
 * Holds the same permission name as com.dalbetix.Manifest.
 */
public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.ww.read.permission.MIPUSH_RECEIVE";
    }
}
