package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * STAND-IN for Google Play services sign-in (not served here): nobody is signed in and every sign-in
 * attempt fails. Only a test's own call to {@link #setLastSignedInAccount} sets an account.
 */
public final class GoogleSignIn {
    /** Status code of a sign-in that did not complete (SIGN_IN_FAILED). */
    public static final int SIGN_IN_FAILED = 12500;

    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Task.forException(new ApiException(SIGN_IN_FAILED));
    }

    /** Stand-in only, for tests: the account getLastSignedInAccount answers (null signs out). */
    public static void setLastSignedInAccount(GoogleSignInAccount account) {
        lastAccount = account;
    }
}
