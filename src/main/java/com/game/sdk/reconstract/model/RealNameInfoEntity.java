package com.game.sdk.reconstract.model;

/**
 * The user's real-name state from the server: whether the name is verified and the age it gives.
 */
public class RealNameInfoEntity {
    private boolean realname;
    private String age;

    public boolean isRealname() {
        return realname;
    }

    /**
     * Age arrives as text, so parse it before comparing it with any age limit.
     */
    public String getAge() {
        return age;
    }
}
