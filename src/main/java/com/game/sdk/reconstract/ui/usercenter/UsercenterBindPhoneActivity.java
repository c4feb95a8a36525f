package com.game.sdk.reconstract.ui.usercenter;

import com.game.sdk.reconstract.ui.BindPhoneActivity;

/**
 * The phone binding screen as opened from the profile editor.
 */
public class UsercenterBindPhoneActivity extends BindPhoneActivity {
}
