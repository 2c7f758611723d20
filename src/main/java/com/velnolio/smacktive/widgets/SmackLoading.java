/*
 * Shows a loading dialog that cannot be cancelled, with an optional header and a message. The
 * message is picked at random from four fixed lines each time a dialog is built.
 */
package com.velnolio.smacktive.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.utilities.TypefaceFactory;

import java.util.ArrayList;
import java.util.Random;

public class SmackLoading extends Dialog {

    TextView header, message;

    public SmackLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_smack_loading);
        // Back and outside touches do not close it; the caller has to dismiss it.
        setCancelable(false);

        Typeface font = TypefaceFactory.get(context, TypefaceFactory.OPENSANS_LIGHT);

        this.header = (TextView) findViewById(R.id.alert_view_title);
        header.setTypeface(font);

        this.message = (TextView) findViewById(R.id.alert_view_message);
        message.setTypeface(font);

        ArrayList<String> messages = new ArrayList<String>();
        messages.add("Think You Can Beat Me? Lets Go.");
        messages.add("Activate Yourself To Get Smacktive");
        messages.add("Got Game? Message Someone Now!");
        messages.add("It's A Great Time To Meet New People!");

        Random random = new Random();
        // nextInt(size) returns 0 to 3, so any of the four lines can be chosen.
        int index = random.nextInt(messages.size());

        message.setText(messages.get(index));
    }

    public void setHeader(String title) {
        header.setText(title);
    }

    /**
     * Resolves the string resource and passes it to the String overload.
     */
    public void setHeader(int titleId) {
        setHeader(getContext().getString(titleId));
    }
}
