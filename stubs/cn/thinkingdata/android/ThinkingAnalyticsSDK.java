// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK); not the
// library itself. It keeps the events, user properties and super properties it is given in memory
// and logs them; nothing is sent to the report URL.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public enum AutoTrackEventType {
        APP_INSTALL,
        APP_START,
        APP_END,
        APP_VIEW_SCREEN,
        APP_CLICK,
        APP_CRASH
    }

    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private JSONObject superProperties = new JSONObject();
    private final JSONObject userProperties = new JSONObject();
    private String accountId;

    /**
     * One instance per app id.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK();
            instances.put(appId, instance);
            Log.i(TAG, "instance appId=" + appId + " url=" + serverUrl);
        }
        return instance;
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        // The types are only kept: the real SDK then records the chosen start, end, click and
        // other events itself, but this stub never does.
        autoTrackTypes.addAll(eventTypes);
    }

    /**
     * Replaces the super properties with the given ones, while each event keeps its own
     * properties over them.
     */
    public synchronized void setSuperProperties(JSONObject properties) {
        superProperties = copy(properties, new JSONObject());
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public synchronized void login(String account) {
        accountId = account;
    }

    public synchronized void logout() {
        accountId = null;
    }

    public synchronized void user_set(JSONObject properties) {
        copy(properties, userProperties);
        Log.i(TAG, "user_set " + accountId + " " + userProperties);
    }

    /**
     * Keeps the event with the account, the super properties and then its own properties.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("account", accountId);
            event.put("time", System.currentTimeMillis());
            JSONObject merged = copy(superProperties, new JSONObject());
            event.put("properties", copy(properties, merged));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        events.add(event);
        Log.i(TAG, "track " + event);
    }

    /**
     * Lets the page in the web view report events as this instance's own: from JavaScript,
     * thinkingBridge.track(eventName, propertiesJson).
     */
    public void setJsBridge(WebView webView) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void track(String eventName, String propertiesJson) {
                try {
                    ThinkingAnalyticsSDK.this.track(eventName, new JSONObject(propertiesJson));
                } catch (JSONException e) {
                    Log.w(TAG, "bad properties from page: " + propertiesJson);
                }
            }
        }, "thinkingBridge");
    }

    private static JSONObject copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return to;
        }
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return to;
    }
}
