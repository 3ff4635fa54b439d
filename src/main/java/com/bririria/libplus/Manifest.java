/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.bririria.libplus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bririria.libplus.permission.C2D_MESSAGE";
    }
}
