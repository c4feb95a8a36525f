/*
 * Holds a shared consent flag and a protocol listener slot, and asks the server through
 * UserCenterManager.getProtocol whether the user protocol page must be shown. A status of 2
 * reports consent to the caller's listener at once; any other status, and every failure or error,
 * opens the protocol page through Platform.openUserProtocol. Failure paths also reset the status
 * cached in ConfigManager's AdInfoEntity to 0. ShanYanLoginHelper stores a listener here so that
 * agreement given elsewhere can tick its consent checkbox.
 */
package com.game.sdk.reconstract.thirdlogin;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.AdInfoEntity;

public class ProtocalHelper {
    /**
     * Changed only through setAgree; the request flow never touches it.
     */
    private boolean isAgree;

    /**
     * Lazily creates one shared instance; because the constructor is public, new ProtocalHelper()
     * makes a separate object with its own flag and listener.
     */
    public static ProtocalHelper getInstance() {
        if (mInstance == null) {
            synchronized (ProtocalHelper.class) {
                if (mInstance == null) {
                    mInstance = new ProtocalHelper();
                }
            }
        }
        return mInstance;
    }

    private static ProtocalHelper mInstance;

    public ProtocalHelper() {

    }

    public ProtocolListener getProtocolListener() {
        return protocolListener;
    }

    public void setProtocolListener(ProtocolListener protocolListener) {
        this.protocolListener = protocolListener;
    }

    /**
     * Kept apart from the listener passed to requestIsNeedOpenProtocol; the request uses only its
     * argument, never this field.
     */
    private ProtocolListener protocolListener;


    /**
     * The listener must be non-null, because status 2 calls onAgree on it directly. Example:
     * status 2 calls onAgree immediately, while status 0 or 1 calls openUserProtocol(listener,
     * true).
     */
    public void requestIsNeedOpenProtocol(final ProtocolListener listener) {
        UserCenterManager.getProtocol(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {

                // Assumes the success data is an AdInfoEntity; any other type throws
                // ClassCastException inside the callback.
                AdInfoEntity entity = ((AdInfoEntity) data);

                if (entity.getProtocol_status() != 2) {
                    Platform.getInstance().openUserProtocol(listener, true);
                } else {
                    listener.onAgree();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // Forces the cached status to 0, so the stored entity no longer reads as 2, then
                // shows the protocol page just as for any non-2 status.
                if (ConfigManager.getInstance().getAdInfoEntity() != null) {
                    AdInfoEntity adInfoEntity = ConfigManager.getInstance().getAdInfoEntity();
                    adInfoEntity.setProtocol_status(0);
                    ConfigManager.getInstance().setAdInfoEntity(adInfoEntity);
                }
                Platform.getInstance().openUserProtocol(listener, true);
            }

            @Override
            public void onError(String msg) {
                // Error handling is identical to onFail: reset the cached status when an entity
                // exists, then open the protocol page.
                super.onError(msg);
                if (ConfigManager.getInstance().getAdInfoEntity() != null) {
                    AdInfoEntity adInfoEntity = ConfigManager.getInstance().getAdInfoEntity();
                    adInfoEntity.setProtocol_status(0);
                    ConfigManager.getInstance().setAdInfoEntity(adInfoEntity);
                }
                Platform.getInstance().openUserProtocol(listener, true);
            }
        });
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }


    public interface ProtocolListener {
        public void onDisagree();

        public void onAgree();
    }
}
