package com.ralmemex.xmaster;

/**
 * Owner of the login dialog page's button callbacks.
 */
public class LoginPage {

    public interface LoginListener {
        void onLogin();

        void onCancel();
    }
}
