package com.game.sdk.reconstract.manager;

import android.os.Environment;

import java.io.File;

/**
 * Accounts saved by older versions on the shared storage (sdcard); start-up copies them into the
 * current store.
 */
public class FileUserInfoManagerOld extends FileUserInfoManager {

    private static FileUserInfoManagerOld instance;

    private FileUserInfoManagerOld(File file) {
        super(file);
    }

    public static synchronized FileUserInfoManagerOld getInstance() {
        if (instance == null) {
            // Without storage permission the read fails or the file looks absent, and the list is
            // simply empty.
            instance = new FileUserInfoManagerOld(new File(Environment.getExternalStorageDirectory(), "gm_sdk/gm_user_list.json"));
        }
        return instance;
    }
}
