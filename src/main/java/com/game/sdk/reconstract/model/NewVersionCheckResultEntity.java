package com.game.sdk.reconstract.model;

/**
 * The server's version check; is_update 1 opens the download tips, and type chooses how they are
 * shown (1 or 2).
 */
public class NewVersionCheckResultEntity {
    // 是否需要更新，1 为需要
    private int is_update;

    // 更新提示类型
    public int type;

    // 新包版本号，整数文本
    public String version_code;

    // 新包版本名
    public String version_name;

    // 新包SDK版本
    public String sdk_version;

    // 新包下载地址
    public String download_url;

    /**
     * 1 means an update is needed; 0 means none, and 0 is also what an unset int holds.
     */
    public int getIs_update() {
        return is_update;
    }

    /**
     * The value is integer text, so parse it before comparing; as text, "10" sorts before "9".
     */
    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getDownload_url() {
        return download_url;
    }
}
