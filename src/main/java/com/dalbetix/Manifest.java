/*
 * Exposes one permission name constant guarding receipt of push messages.
 */
package com.dalbetix;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.ww.read.permission.MIPUSH_RECEIVE";
    }
}
