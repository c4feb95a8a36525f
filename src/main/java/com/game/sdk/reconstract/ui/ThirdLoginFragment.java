package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;

/**
 * Login through QQ ("type" 1) or Weibo ("type" 2). Neither service is part of this SDK build, so
 * the screen says so and leads back to the other ways to log in.
 */
public class ThirdLoginFragment extends UserBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any type other than 1 shows Weibo. The opener must set the arguments, or getArguments()
        // is null and this throws.
        String name = getArguments().getInt("type") == 1 ? "QQ" : "微博";
        // No cancel text is passed. The only button is confirm, and it goes back, so onCancel
        // stays empty.
        return BaseDialogFragment.inflateMessageView(inflater, name + "登录",
                name + "登录暂不可用，请使用其他方式登录", null, "返回",
                new DialogGeneralButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        onBackPressed();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
