package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK: starting kits does nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
