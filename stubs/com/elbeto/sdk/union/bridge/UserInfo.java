// Stand-in for the union host framework's signed-in user (com.elbeto.sdk.union.bridge.UserInfo); not
// the framework itself.
package com.elbeto.sdk.union.bridge;

/**
 * The user the host signed in, known by the channel token it verified.
 */
public class UserInfo {

    private final String token;

    public UserInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
