// Stand-in for the OAID reader (com.alibaba.openid.OpenDeviceId); not the library itself.
package com.alibaba.openid;

import android.content.Context;

public class OpenDeviceId {

    /**
     * The OAID comes from a phone maker's id service; there is none on this device, so there is
     * no OAID (null), as on a phone without that service.
     */
    public static String getOAID(Context context) {
        return null;
    }
}
