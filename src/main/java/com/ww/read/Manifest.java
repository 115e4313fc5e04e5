/*
 * Gives code one constant holding the name of a custom permission.
 */
package com.ww.read;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.ww.read.permission.MIPUSH_RECEIVE";
    }
}
