package com.game.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;

/**
 * The example game as it would be written against the GM wrapper: sets its listener, starts the
 * wrapper and prints every result code it receives.
 */
public class ExampleGMGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GM.setListener(new GmListener() {
            public void onCallBack(Message msg) {
                ExampleGameActivity.print("GM code " + msg.what + (msg.obj == null ? "" : " " + msg.obj));
            }
        });
        GM.init(this);
    }
}
