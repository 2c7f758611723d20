/*
 * Hosts LoginFragment as the whole content of the screen.
 */
package com.velnolio.smacktive.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velnolio.smacktive.fragment.LoginFragment;

/**
 * The entry screen of a logged out user: Facebook login, create account and sign in, all in
 * LoginFragment.
 */
public class Login extends FragmentActivity {
	private static final String TAG = Login.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the fragment only on first creation; after a recreation the fragment manager
		// restores it, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commit();
		}
	}
}
