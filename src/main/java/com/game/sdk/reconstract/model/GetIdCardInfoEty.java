package com.game.sdk.reconstract.model;

/**
 * The server's real-name setting; enableRealname "1" asks for real-name binding before payment,
 * "0" does not.
 */
public class GetIdCardInfoEty {
    // 是否开启实名
    private String enableRealname;

    /**
     * The value is text, so compare it with "1" or "0" using equals rather than parsing it.
     */
    public String getEnableRealname() {
        return enableRealname;
    }
}
