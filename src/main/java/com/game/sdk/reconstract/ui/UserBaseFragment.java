package com.game.sdk.reconstract.ui;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LoginInfo;

/**
 * Base of the login, binding and user-center screens. Besides BaseFragment it offers the other
 * ways to move between screens, event logging, the user refresh, and the callbacks the login and
 * register presenters report to; a screen overrides the ones it uses.
 */
public class UserBaseFragment extends BaseFragment {

    /**
     * Hides this screen behind the given one without a back-stack entry, so back can not return to
     * it: with the back stack empty, BaseActivity's back closes the host.
     */
    protected void redirectFragmentCantGoBack(Fragment fragment) {
        // Hidden, not removed, so this screen keeps its view and state underneath. The new screen
        // is added to this screen's own container (getId()). commitAllowingStateLoss lets the
        // change run after the host saved its state, but the change can be lost if the host is
        // recreated.
        baseActivity.getSupportFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Empties the back stack, then makes the given screen the host's only one (in the container
     * of its first screen), so back can not return to any earlier screen.
     */
    protected void redirectFragmentCantGoBackNew(Fragment fragment) {
        FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
        // Pops every entry, including the bottom one, at once. This way the replace below runs on
        // an empty stack.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // replace removes every fragment in content_guaimao, this one included. There is no
        // addToBackStack, so nothing is left to go back to.
        fragmentManager.beginTransaction()
                .replace(getIdByName("content_guaimao"), fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces this screen with the given one; back brings this screen back.
     */
    protected void redirectReplaceFragment(Fragment fragment) {
        // addToBackStack records the replace, so back pops it and this screen returns.
        baseActivity.getSupportFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Inflates the shared list screen (fragment_list_gm): the title, a back button, and the list
     * showing the adapter, or emptyText while it has no rows; a row tap reaches onItemClick if set.
     */
    protected View inflateListScreen(LayoutInflater inflater, String title, String emptyText,
                                     ListAdapter adapter, AdapterView.OnItemClickListener onItemClick) {
        // Inflated without a parent; the caller's container attaches the returned view.
        View view = inflater.inflate(getLayoutByName("fragment_list_gm"), null, false);
        ((TextView) view.findViewById(getIdByName("tv_list_title_gm"))).setText(title);
        TextView empty_TV = (TextView) view.findViewById(getIdByName("tv_list_empty_gm"));
        empty_TV.setText(emptyText);
        view.findViewById(getIdByName("rl_list_back_gm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView list_LV = (ListView) view.findViewById(getIdByName("lv_list_gm"));
        // The empty text also shows before the first server reply, while the adapter is still
        // empty.
        list_LV.setEmptyView(empty_TV);
        list_LV.setAdapter(adapter);
        // With a null listener, row taps do nothing.
        list_LV.setOnItemClickListener(onItemClick);
        return view;
    }

    public boolean isVerticalScreen() {
        // Landscape, square and undefined orientations all count as not vertical.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void logMyPageName(String pageName, String type) {
        baseActivity.logMyPageName(pageName, type);
    }

    public void logMyClickEvent(String event) {
        // Logs with empty data, not null.
        logMyClickEvent(event, "");
    }

    public void logMyClickEvent(String event, String data) {
        UserCenterManager.logClickEvent(event, data);
    }

    /**
     * Loads the user from the server into UserModel, then calls onRefreshUserInfo.
     */
    public void refreshUserInfo() {
        // Only onSuccess is overridden. After a failed request UserModel keeps the old user and
        // onRefreshUserInfo is not called.
        UserCenterManager.requestGetUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The reply data must be a User; anything else throws ClassCastException.
                User user = (User) data;
                // UserModel is updated first, so an override of onRefreshUserInfo already reads
                // the new user from it.
                UserModel.getInstance().setUserInfo(user);
                onRefreshUserInfo(user);
            }
        });
    }

    public void onRefreshUserInfo(User user) {

    }

    /**
     * Reloads the real-name settings after an id card was bound.
     */
    public void refreshIdCardBind() {
        LoginInfo.getInstance().checkShouldGoToBind();
    }

    /**
     * Called as a screen closes towards the user center, so that the user shown there is current.
     */
    public void onBacktoCenterPressed() {
        refreshUserInfo();
    }

    // Input read by the register and login presenters; each screen returns its own fields.

    public String getPhone() {
        // null by default. A screen whose presenter reads a field overrides the matching getter.
        return null;
    }

    public String getPassword() {
        return null;
    }

    public String getVCode() {
        return null;
    }

    // Results reported by the register and login presenters.

    /**
     * Shows the server's message about the verification code.
     */
    public void sendCodeResult(boolean success, String message) {
        // success is not used here; a screen that reacts to it overrides this method.
        if (!TextUtils.isEmpty(message)) {
            GlobalUtil.shortToast(message);
        }
    }

    public void resetPwdSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            GlobalUtil.shortToast(message);
        }
    }

    public void onBindPhoneSuccess() {

    }

    public void loginSuccess(boolean isRegister) {

    }

    public void loginFail() {

    }

    /**
     * support-v4 r7 fragments have no permission callback of their own; a screen that asks for
     * a permission overrides this one.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
