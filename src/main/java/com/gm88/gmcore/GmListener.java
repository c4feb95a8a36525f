package com.gm88.gmcore;

import android.os.Message;

/**
 * The game's callback: msg.what is the result code (100 init, 200/201/202 login, 300 logout,
 * 400/401/402 pay, 500 quit, 609 real name, 10xx binding, 150 server list), msg.obj its data.
 */
public interface GmListener {

    /**
     * How msg.obj is read depends on msg.what. See the codes above.
     */
    void onCallBack(Message msg);
}
