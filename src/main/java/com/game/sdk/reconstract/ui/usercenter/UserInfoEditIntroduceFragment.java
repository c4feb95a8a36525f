/*
 * Edits the user's introduction text. The text is prefilled from the "introduce" argument, a live
 * "n/100" counter is shown, and typing past 100 characters is trimmed back. The Enter key is
 * swallowed so the text cannot get line breaks from it. On completion the text goes back in a
 * bundle under "introduce", which matches the key UserInfoEditFragment.onDataChange reads, and the
 * fragment then navigates back.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class UserInfoEditIntroduceFragment extends UserBaseTitleFragment implements View.OnClickListener{

    private EditText etIntroduce;
    private TextView tvCount;


    public UserInfoEditIntroduceFragment() {
    }

    private int num = 0;
    /**
     * The character limit. It is used both in the counter text and in the trimming check.
     */
    public int mMaxNum = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logMyClickEvent("click_personalCenter");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(getLayoutByName("fragment_user_info_edit_introduce"), null, false);
        etIntroduce = (EditText)rootView.findViewById(getIdByName("fragment_user_info_edit_introduce_et"));
        tvCount = (TextView)rootView.findViewById(getIdByName("fragment_user_info_edit_introduce_tv_count"));

        TextView.OnEditorActionListener listener=new TextView.OnEditorActionListener() {

            @Override

            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Only a real Enter key event is consumed. IME action buttons deliver a null
                // event, so they fall through with false.
                boolean consumed=false;
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                        consumed=true;
                    }
                }
                return consumed;
            }
        };
        etIntroduce.setOnEditorActionListener(listener);

        initText();
        setCompleteBtnVisible(true);
        setTitle("修改简介");
        // This sets the same argument again after initText, and this value is the one left in the
        // field.
        if (getArguments() != null) {
            String intro=getArguments().getString("introduce");
            etIntroduce.setText(intro);
        }
        return rootView;
    }

    private void initText(){
        etIntroduce.addTextChangedListener(new TextWatcher() {
            private CharSequence enteredText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                  enteredText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // num is added to the current length, so with num at 0 the counter shows the text
                // length; for example 42 characters displays "42/100".
                int number = num + s.length();
                tvCount.setText(number + "/" + mMaxNum);
                selectionStart = etIntroduce.getSelectionStart();
                selectionEnd = etIntroduce.getSelectionEnd();
                // When the text exceeds the limit, the span from one character before the cursor
                // start to the cursor end is deleted and the text is reset. setText runs this
                // watcher again, so the check repeats on the shortened text.
                if (enteredText.length() > mMaxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    etIntroduce.setText(s);
                    etIntroduce.setSelection(tempSelection);
                }

            }
        });

        // The watcher is attached before this, so the counter already reflects the prefilled text.
        if (getArguments() != null) {
            etIntroduce.setText(getArguments().getString("introduce", ""));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onComplete() {
        super.onComplete();
        Bundle bundle = new Bundle();
        // The text is sent unchanged, and an empty string tells the parent to clear the
        // introduction.
        bundle.putString("introduce",etIntroduce.getText().toString());
        notifyBeforeFragmentData(bundle);
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
