package com.game.example;

import android.content.Context;

import com.game.sdk.GMApplication;
import com.game.sdk.GMSDK;

/**
 * The example game's application: hands the SDK its context, as a game does.
 */
public class ExampleApplication extends GMApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GMSDK.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GMSDK.initApp(this);
    }
}
