/*
 * Declares the account module's entry points for sign-in, password reset and account removal. The
 * Activity and Fragment variants take a requestCode, so whichever component starts the page can
 * tell its result apart.
 */
package com.ralmemex.xmaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Entry points of the account module, handed out by {@link ServiceRegistry}.
 */
public interface AccountRouter {
    void invokeLogin(Context context);

    void invokeLoginWithBundle(Activity activity, int requestCode, Bundle extras);

    void invokeLoginWithBundle(Fragment fragment, int requestCode, Bundle extras);

    void invokeResetPassword(Context context, String userName);

    void invokeAccountDestroy(Activity activity, int requestCode, int rid, String accountName);

    void invokeAccountDestroyByFragment(Fragment fragment, int requestCode, int rid, String accountName);
}
