// Stand-in for the Facebook SDK 3.x (com.facebook.widget.LoginButton); the real sign-in service can't be had here.
// A click signs in the local test account at once (no login dialog).
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

/** A button that opens the active Session for the local test account. */
public class LoginButton extends Button {

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Session.openActiveSession();
            }
        });
    }

    /**
     * Both setters ignore their arguments, which the SDK's button uses when it starts login.
     */
    public void setFragment(Fragment fragment) {
    }

    public void setReadPermissions(String... permissions) {
    }
}
