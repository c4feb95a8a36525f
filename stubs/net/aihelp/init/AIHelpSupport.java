// Stand-in for the AIHelp customer-service SDK (net.aihelp.init.AIHelpSupport); not the library itself.
// init keeps its settings and reports itself initialized; there is no customer-service service here,
// so showConversation opens nothing and only logs the request.
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {

    private static final String TAG = "AIHelpSupport";
    private static String appKey;
    private static String domain;
    private static String appId;
    private static String language;
    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;

    public static void init(Context context, String key, String domainName, String id, String lang) {
        appKey = key;
        domain = domainName;
        appId = id;
        language = lang;
        initialized = true;
        Log.i(TAG, "init appId=" + appId + " domain=" + domain + " language=" + language);
        if (initializedCallback != null) {
            initializedCallback.onAIHelpInitialized();
        }
    }

    /**
     * Called at once when init has already run, else when it runs.
     */
    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (initialized && callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static void showConversation(ConversationConfig config) {
        Log.i(TAG, "showConversation " + config + (initialized ? "" : " (not initialized)")
                + ": no customer-service page here");
    }
}
