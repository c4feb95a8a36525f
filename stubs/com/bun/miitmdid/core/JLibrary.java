// Stand-in for the OAID library's loader entry (com.bun.miitmdid.core.JLibrary); not the library itself.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /**
     * The real entry loads the library's native part; this stand-in has none to load.
     */
    public static void InitEntry(Context context) {
    }
}
