/*
 * Builds a title-less alert dialog with a header (the app name by default), a message, an OK
 * button and an optional cancel button, all set in a light font. Back and outside touches do not
 * close it, so the buttons are the only way out. By default both buttons just dismiss the dialog.
 * setOnOKListener swaps out OK's behaviour, and the text setters upper-case the button labels.
 */
package com.velnolio.smacktive.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.utilities.TypefaceFactory;

public class SmackDialog extends Dialog {

    TextView header, message, ok, cancel;

    public SmackDialog(Context context) {
        super(context);
        init(false);
    }

    public SmackDialog(Context context, boolean includeCancel) {
        super(context);
        init(includeCancel);
    }

    private void init(boolean includeCancel) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_smack_dialog);
        // Not cancelable, so only the OK and cancel buttons close the dialog.
        setCancelable(false);

        Typeface font = TypefaceFactory.get(getContext(), TypefaceFactory.OPENSANS_LIGHT);

        this.header = (TextView) findViewById(R.id.alert_view_title);
        header.setTypeface(font);
        header.setText(R.string.app_name);

        this.message = (TextView) findViewById(R.id.alert_view_message);
        message.setTypeface(font);

        this.ok = (TextView) findViewById(R.id.alert_view_ok);
        ok.setTypeface(font);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Cancel is looked up even when it is hidden, because setCancelText at the end of init
        // writes to it in both cases.
        this.cancel = (TextView) findViewById(R.id.alert_view_cancel);
        if (includeCancel) {
            cancel.setTypeface(font);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }

        // Default labels come from string resources and are upper-cased by the setters.
        setOkText(getContext().getString(R.string.ok));
        setCancelText(getContext().getString(R.string.cancel));
    }

    public void setHeader(String title) {
        header.setText(title);
    }

    public void setHeader(int titleId) {
        setHeader(getContext().getString(titleId));
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setOkText(String text) {
        ok.setText(text.toUpperCase());
    }

    public void setOkText(int textId) {
        setOkText(getContext().getString(textId));
    }

    /**
     * This replaces the listener that dismisses the dialog, so the given listener has to call
     * dismiss itself if the dialog should close.
     */
    public void setOnOKListener(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
    }

    public void setCancelText(String text) {
        cancel.setText(text.toUpperCase());
    }

    public void setCancelText(int textId) {
        setCancelText(getContext().getString(textId));
    }
}
