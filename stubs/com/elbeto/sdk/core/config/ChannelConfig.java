// Stand-in for the union host framework's channel settings (com.elbeto.sdk.core.config.ChannelConfig);
// not the framework itself.
package com.elbeto.sdk.core.config;

public class ChannelConfig {

    /**
     * Where pay orders are posted; the host sets it.
     */
    public static String payUrl;
}
