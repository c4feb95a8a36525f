/*
 * Base class for user-center screens that share a title bar. It inflates a common frame with back
 * and complete buttons and a divider, then adds the subclass's view from onCreateContentView to
 * the content area. Back calls onBackPressed and complete calls onComplete, and subclasses can
 * override either. notifyBeforeFragmentData sends a Bundle to the first fragment in the activity's
 * support fragment manager through its onDataChange.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManagerFragments;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.ui.UserBaseFragment;

public abstract class UserBaseTitleFragment extends UserBaseFragment {

    private LinearLayout llContent;
    private View line;
    private RelativeLayout rlBack;
    private RelativeLayout rlComplete;
    private TextView tvTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_base_title"), null, false);
        llContent = (LinearLayout) view.findViewById(getIdByName("fragment_user_base_title_ll_content"));
        line = view.findViewById(getIdByName("fragment_user_base_title_line"));
        rlBack = (RelativeLayout) view.findViewById(getIdByName("fragment_user_base_title_rl_back"));
        rlComplete = (RelativeLayout) view.findViewById(getIdByName("fragment_user_base_title_rl_complete"));
        tvTitle = (TextView) view.findViewById(getIdByName("fragment_user_base_title_tv_title"));
        // Elevation and translationZ exist only from Lollipop on, so older devices show a flat
        // divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            line.setElevation(3);
            line.setTranslationZ(3);
        }
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onComplete();
            }
        });
        // The subclass content fills the area under the title; onCreateContentView runs inside
        // onCreateView, so its views exist once this method returns.
        llContent.addView(onCreateContentView(inflater, container, savedInstanceState), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // An empty listener makes the area clickable, so taps on it are consumed here and do not
        // reach views behind it.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Valid only after onCreateView, because tvTitle is assigned there.
     */
    protected void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
    }

    public void onComplete() {

    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
     */
    public void setCompleteBtnVisible(boolean isVisible) {
        if (isVisible) {
            rlComplete.setVisibility(View.VISIBLE);
        } else {
            rlComplete.setVisibility(View.GONE);
        }
    }

    /**
     * Uses whatever fragment sits at index 0 of the manager's list; it must be a
     * UserBaseTitleFragment, or the cast throws ClassCastException.
     */
    public void notifyBeforeFragmentData(Bundle bundle) {
        FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
        Fragment fragment = FragmentManagerFragments.getFragments(fragmentManager).get(0);
        UserBaseTitleFragment earlierScreen = (UserBaseTitleFragment) fragment;
        earlierScreen.onDataChange(bundle);
    }

    /**
     * Does nothing unless overridden; it receives the Bundle sent by another screen's
     * notifyBeforeFragmentData.
     */
    public void onDataChange(Bundle bundle) {

    }

    public void onActivityResults(int requestCode, int resultCode, Intent data) {
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
