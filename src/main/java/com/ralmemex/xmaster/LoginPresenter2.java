package com.ralmemex.xmaster;

/**
 * Owner of the login dialog page's button callbacks.
 */
public class LoginPresenter2 {

    public interface LoginListener {
        void onLogin();

        void onCancel();
    }
}
