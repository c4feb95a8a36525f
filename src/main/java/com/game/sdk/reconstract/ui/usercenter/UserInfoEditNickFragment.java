/*
 * Shows an editable nickname field with a live character counter, trims input past the limit as it
 * is typed, and on completion validates the text and passes it on in a bundle. onCreateContentView
 * inflates the layout by resource name, looks up the field and counter, and then calls initText,
 * which needs both views already found because its watcher writes to them. The incoming "nickName"
 * argument seeds the field. onComplete checks the text against a pattern, and only if it passes
 * does it store the text on UserInfoEditFragment, call notifyBeforeFragmentData with the same
 * bundle and call onBackPressed.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.reconstract.data.PluginDataUtils;
import com.gm88.gmutils.ToastHelper;

/**
 * 修改昵称界面
 */
public class UserInfoEditNickFragment extends UserBaseTitleFragment implements View.OnClickListener {
    private EditText etNick;
    private TextView tvCount;
    /**
     * Offset added to the text length for the counter; it stays 0 here, so the counter shows the
     * plain length.
     */
    private int num = 0;
    /**
     * Upper bound used by the counter and the trimming in the watcher; the initial truncation and
     * the validation pattern use a literal 10, so changing this alone leaves them at 10.
     */
    public int mMaxNum = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logMyClickEvent("click_personalCenter");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_info_edit_nick"), null, false);
        etNick = (EditText) view.findViewById(getIdByName("fragment_user_info_edit_nick_et"));
        tvCount = (TextView) view.findViewById(getIdByName("fragment_user_info_edit_nick_tv_count"));
        initText();
        setCompleteBtnVisible(true);
        setTitle("修改昵称");
        return view;
    }

    private void initText() {
        //监听输入字数变化
        etNick.addTextChangedListener(new TextWatcher() {
            private CharSequence enteredText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length against
                // mMaxNum.
                enteredText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = num + s.length();
                tvCount.setText(number + "/" + mMaxNum);
                selectionStart = etNick.getSelectionStart();
                selectionEnd = etNick.getSelectionEnd();
                // Past the limit, the text from one character before the cursor up to the
                // selection end is removed, and then the text and cursor are set back. Example:
                // with mMaxNum 10, typing an eleventh character puts the cursor at 11, so the
                // range 10 to 11 is deleted and the cursor goes to 10. setText runs this watcher
                // again, which then sees 10 characters and stops.
                if (enteredText.length() > mMaxNum) {
                    //删除多余字数
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    etNick.setText(s);
                    etNick.setSelection(tempSelection);
                }
            }
        });
        if (getArguments() != null) {
            String nickName = getArguments().getString("nickName", "");
            // Clips an over-long incoming name to its first 10 characters before it reaches the
            // field.
            if (nickName.length() > 10) {
                nickName = nickName.substring(0, 10);
            }
            etNick.setText(nickName);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // The whole string must be 2 to 10 characters, each one a CJK ideograph in U+4E00 to
        // U+9FA5, an ASCII letter, a digit or an underscore; for example "ab" passes, while "a"
        // and "a b" fail.
        String regex = "[\u4e00-\u9fa5_a-zA-Z0-9_]{2,10}";
        if (!etNick.getText().toString().matches(regex)) {
            ToastHelper.toast(getActivity(), "昵称只能使用中英文数字，2-10个字");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("nickName", etNick.getText().toString());
        UserInfoEditFragment userInfoEditFragment = getFragmentByName(baseActivity, UserInfoEditFragment.class);
        // The result is set both as the found fragment's arguments and through
        // notifyBeforeFragmentData, and only after that is onBackPressed called.
        userInfoEditFragment.setArguments(bundle);
        notifyBeforeFragmentData(bundle);

        onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        PluginDataUtils.getInstance().isWsy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
