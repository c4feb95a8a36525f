package com.game.sdk.reconstract.ui;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.DialogGeneralButtonClickListener;

/**
 * Base of the SDK's dialogs, shown through the activity's FragmentManager.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Resources are looked up by name through Config, not through generated ids.
     */
    public int getStyleByName(String styleName) {
        return Config.getStyleByName(styleName);
    }

    /**
     * The view of a message dialog (see inflateMessageView). The dialog can only be left through
     * its buttons; a click closes it, then reaches the listener if one is set.
     */
    protected View createMessageView(LayoutInflater inflater, String title, CharSequence message,
                                     String cancelText, String confirmText,
                                     final DialogGeneralButtonClickListener listener) {
        // getDialog() is non-null only once the dialog exists, so call this from onCreateView or
        // later. The transparent window lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches are ignored, so the listener always hears through one of the
        // buttons.
        setCancelable(false);
        return inflateMessageView(inflater, title, message, cancelText, confirmText,
                new DialogGeneralButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // Dismissed before the listener runs, so the listener acts on a dialog
                        // already closing.
                        dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }

    /**
     * Inflates the shared message layout: a title, a message, and a cancel and a confirm button
     * that call the listener; a button whose text is null is hidden.
     */
    static View inflateMessageView(LayoutInflater inflater, String title, CharSequence message,
                                   String cancelText, String confirmText,
                                   final DialogGeneralButtonClickListener listener) {
        View view = inflater.inflate(Config.getLayoutByName("dialog_message_gm"), null, false);
        ((TextView) view.findViewById(Config.getIdByName("tv_message_title_gm"))).setText(title);
        ((TextView) view.findViewById(Config.getIdByName("tv_message_content_gm"))).setText(message);
        final TextView cancel = (TextView) view.findViewById(Config.getIdByName("tv_message_cancel_gm"));
        TextView confirm = (TextView) view.findViewById(Config.getIdByName("tv_message_confirm_gm"));
        // listener must not be null: the buttons call it directly.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity check: any click that is not on cancel counts as confirm.
                if (v == cancel) {
                    listener.onCancel();
                } else {
                    listener.onConfirm();
                }
            }
        };
        setButton(cancel, cancelText, onClick);
        setButton(confirm, confirmText, onClick);
        return view;
    }

    private static void setButton(TextView button, String text, View.OnClickListener onClick) {
        // Only null hides the button; an empty string shows an empty button that still clicks.
        if (text == null) {
            // A hidden button is also left without a click listener.
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(onClick);
        }
    }
}
