/*
 * Holds one private helper that returns "unknown" for any context.
 */
package com.elbeto.sdk.union.plugin;

import android.content.Context;

public class Test {
    private static String defaultName(Context context) {
        return "unknown";
    }
}
