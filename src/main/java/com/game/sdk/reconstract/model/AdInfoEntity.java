package com.game.sdk.reconstract.model;

/**
 * The server's protocol setting; status 2 means the user agreement is already settled.
 */
public class AdInfoEntity {
    // 协议状态
    private int protocol_status;

    /**
     * Only the value 2 means the agreement is settled; any other status means it is not.
     */
    public int getProtocol_status() {
        return protocol_status;
    }

    public void setProtocol_status(int protocol_status) {
        this.protocol_status = protocol_status;
    }
}
