package com.game.sdk.reconstract.uiinterface;

import android.widget.EditText;

/**
 * Actions a register or phone binding screen asks of its presenter.
 */
public interface IRegisterPresenter {

    /**
     * Asks the server to send a verification code to the view's phone number.
     */
    void doGetVerifyCode(EditText verifyCodeView);

    void doBindPhoneForPurchase();
}
