// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-* is not served by the
// package registry, and the real SDK cannot start here: no Facebook app id, app or service). LoginButton: the "Continue with Facebook" button; a click starts a
// login (LoginManager) whose answer goes to the callback registered here, or logs out when a
// user is logged in.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

public class LoginButton extends AppCompatButton {
    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyle);
        updateText();
        setOnClickListener(v -> onButtonClick());
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    private void onButtonClick() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        } else {
            LoginManager.getInstance().logIn(findActivity(), callbackManager, Collections.singletonList("public_profile"));
        }
        updateText();
    }

    private void updateText() {
        setText(AccessToken.getCurrentAccessToken() != null ? "Log out" : "Continue with Facebook");
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
