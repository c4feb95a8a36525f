package com.game.sdk.reconstract.manager;

import com.game.sdk.GMSDK;

import java.io.File;

/**
 * Accounts saved by older versions in the app's cache dir; start-up copies them into the current
 * store.
 */
public class FileUserInfoManagerCache extends FileUserInfoManager {

    private static FileUserInfoManagerCache instance;

    private FileUserInfoManagerCache(File file) {
        super(file);
    }

    public static synchronized FileUserInfoManagerCache getInstance() {
        if (instance == null) {
            // Same file name as the current store, but in the cache dir, which the system may
            // clear.
            instance = new FileUserInfoManagerCache(new File(GMSDK.getApplication().getCacheDir(), "gm_user_list.json"));
        }
        return instance;
    }
}
