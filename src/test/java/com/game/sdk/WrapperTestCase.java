package com.game.sdk;

import android.os.Message;

import com.gm88.gmcore.GmListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base for the GM wrapper and union plugin tests: records each code the game's GmListener gets
 * in events as "gm <code>", with its object in {@link #gmData}.
 */
public abstract class WrapperTestCase extends SdkTestCase {

    protected final Map<Integer, Object> gmData = new ConcurrentHashMap<>();

    protected final GmListener gameListener = new GmListener() {
        public void onCallBack(Message msg) {
            if (msg.obj != null) {
                gmData.put(msg.what, msg.obj);
            }
            events.add("gm " + msg.what);
        }
    };
}
