package com.evtaza.pixeleffectart;

/** Top level manifest */
public final class Manifest {
    /** Permissions specified for the top level manifest */
    public static final class permission {
        /** Permission for the push */
        public static final String C2D_MESSAGE = "com.evtaza.pixeleffectart.permission.C2D_MESSAGE";
    }
}
