package com.game.sdk.reconstract.permission;

/**
 * Request codes of the SDK's own permission requests.
 */
public class PermissionUtils {

    /** Code of the permission request made before init; Platform starts init on its result. */
    public static final int PERMISSION_REQUEST_CODE = 100;
}
