/*
 * Exposes the C2D_MESSAGE permission name as a nested string constant.
 */
package com.talrevex.dozo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talrevex.dozo.permission.C2D_MESSAGE";
    }
}
