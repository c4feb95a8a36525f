/*
 * Shows one message's title and scrollable body from a MessageItemEntity passed in the fragment
 * arguments, and reports that message as read once the view exists. onCreate pulls the entity,
 * onCreateView inflates the layout and views by resource name and wires the close and return bars,
 * and onViewCreated fills the text and sends the read-status request.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.MessageItemEntity;
import com.game.sdk.reconstract.utils.ULogUtil;

public class MessageDetailFragment extends BaseFragment {

    private static String TAG = MessageDetailFragment.class.getName();
    private TextView title_TV;
    private TextView content_TV;

    private RelativeLayout close_LR;
    private RelativeLayout back_LR;
    private RelativeLayout title_RL;
    private MessageItemEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MessageListFragment always sets a Bundle when it opens this screen, but it writes this
        // key only when it has an entity, so entity can be null and onViewCreated checks for that.
        entity = (MessageItemEntity) getArguments().getSerializable("data_for_message_detail_fragment_entity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_center_message_detail_guaimao"), null, false);
        content_TV = (TextView) view.findViewById(getIdByName("tv_user_center_message_detail_content_guaimao"));
        title_TV = (TextView) view.findViewById(getIdByName("tv_user_center_message_detail_title"));
        // ScrollingMovementMethod lets a long body scroll inside the TextView itself instead of
        // being cut off at the view's bounds.
        content_TV.setMovementMethod(ScrollingMovementMethod.getInstance());

        close_LR = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_message_detail_close"));
        back_LR = (RelativeLayout) view.findViewById(getIdByName("rl_user_center_message_detail_return"));

        title_RL = (RelativeLayout) view.findViewById(getIdByName("rl_title_gm"));
        // With the red theme flag on, the title bar takes the red background looked up by drawable
        // name; otherwise the layout's own background stays.
        if(PluginDataUtils.getInstance().isWsyRed()) {
            title_RL.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_guaimao"));
        }

        // Close and return behave the same here: both just step back through onBackPressed.
        close_LR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        back_LR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no entity, the text views keep what the layout shows and no read-status request is
        // sent.
        if (entity != null) {
            ULogUtil.d(TAG, "[Message..] ..."+entity.content);
            title_TV.setText(entity.title);
            // Null and empty content both become an empty string.
            content_TV.setText(TextUtils.isEmpty(entity.content) ? "" : entity.content);

            // Both callbacks only defer to the base class, so neither outcome changes this screen.
            UserCenterManager.requestUpdateMessageReadStatus(entity.msg_id, new HttpRequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                }
            });
        }
    }
}
