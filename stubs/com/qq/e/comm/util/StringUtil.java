// Stand-in for the ad SDK's string helper (com.qq.e.comm.util.StringUtil); not the library itself.
package com.qq.e.comm.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
