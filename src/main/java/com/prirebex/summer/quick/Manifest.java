/*
 * Declares the permission name string for the Getui push service.
 */
package com.prirebex.summer.quick;

public final class Manifest {
    public static final class permission {
        public static final String quicksdk_packName = "getui.permission.GetuiService.quicksdk_packName";
    }
}
