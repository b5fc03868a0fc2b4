package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

/** STAND-IN for Play services' sign-in client: hands out the sign-in intent. */
public class GoogleSignInClient {
    /** The action of Play services' sign-in screen. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
    }
}
