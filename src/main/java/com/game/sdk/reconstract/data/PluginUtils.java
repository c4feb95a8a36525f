package com.game.sdk.reconstract.data;

import android.app.Application;

import com.game.sdk.reconstract.manager.ConfigManager;

/**
 * Loads the SDK's optional plugins at init.
 */
public class PluginUtils {

    private static PluginUtils instance;

    public static synchronized PluginUtils getInstance() {
        if (instance == null) {
            instance = new PluginUtils();
        }
        return instance;
    }

    /**
     * Private so getInstance's object stays the only one.
     */
    private PluginUtils() {
    }

    /**
     * Hands the data plugin the game's data info; PluginDataUtils leaves the plugin unset when
     * the app does not ship it.
     */
    public void loadPlugin(Application application) {
        // dataInfo is read from GMConfig.xml on each call; an absent key passes "".
        PluginDataUtils.getInstance().usePlugin(application, ConfigManager.getInstance().getDataInfo(application));
    }
}
