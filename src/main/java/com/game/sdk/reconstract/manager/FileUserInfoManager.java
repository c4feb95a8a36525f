package com.game.sdk.reconstract.manager;

import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device, kept as a JSON file in the app's files dir; the most recently
 * saved account comes first.
 */
public class FileUserInfoManager {

    private static FileUserInfoManager instance;

    private final File file;
    /**
     * Null until first read; after that the file is not read again, so outside changes to it go
     * unseen.
     */
    private List<User> userList;

    FileUserInfoManager(File file) {
        this.file = file;
    }

    public static synchronized FileUserInfoManager getInstance() {
        if (instance == null) {
            instance = new FileUserInfoManager(new File(GMSDK.getApplication().getFilesDir(), "gm_user_list.json"));
        }
        return instance;
    }

    /**
     * The saved accounts, read from the file once; save and remove change this same list.
     */
    public List<User> getUserList() {
        if (userList == null) {
            userList = new ArrayList<>();
            if (file.exists()) {
                try {
                    // Any read or parse failure is only logged and leaves the list empty; a JSON
                    // null also gives an empty list.
                    Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                    try {
                        List<User> saved = new Gson().fromJson(reader, new TypeToken<List<User>>() {
                        }.getType());
                        if (saved != null) {
                            userList.addAll(saved);
                        }
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return userList;
    }

    /**
     * The account saved last, or null when none is saved.
     */
    public User getLastUser() {
        return getUserList().isEmpty() ? null : getUserList().get(0);
    }

    /**
     * Saves the account (replacing its earlier copy) as the last one.
     */
    public void saveUser(User user) {
        // Removing first keeps one entry per uid and moves the account to the front.
        remove(user);
        getUserList().add(0, user);
        write();
    }

    public void removeUser(User user) {
        remove(user);
        write();
    }

    /**
     * Copies these accounts into the device's current store, after the accounts it already holds.
     */
    public void saveToCache() {
        // getInstance is always the files-dir store, so calling this on that store itself adds
        // nothing.
        FileUserInfoManager current = FileUserInfoManager.getInstance();
        for (User user : getUserList()) {
            // Accounts already in the current store keep their place; copied ones go after them.
            if (current.indexOf(user) < 0) {
                current.getUserList().add(user);
            }
        }
        current.write();
    }

    private int indexOf(User user) {
        List<User> list = getUserList();
        for (int i = 0; i < list.size(); i++) {
            // Same object, or the same non-null uid; an account without a uid matches only itself.
            if (list.get(i) == user || (user.getUid() != null && user.getUid().equals(list.get(i).getUid()))) {
                return i;
            }
        }
        return -1;
    }

    private void remove(User user) {
        int index = indexOf(user);
        if (index >= 0) {
            getUserList().remove(index);
        }
    }

    private void write() {
        try {
            // Creates the directory first so the file can be written on a fresh install.
            file.getParentFile().mkdirs();
            // Rewrites the whole file; a failure is only logged, leaving the in-memory list ahead
            // of the file.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                new Gson().toJson(getUserList(), writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
