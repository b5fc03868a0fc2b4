package com.ralmemex.xmaster;

import android.content.Context;

import org.json.JSONObject;

/**
 * What the account module asks of the app that hosts it (see {@link ServiceLocator}).
 */
public interface AccountService {

    /**
     * A new object on each call: the fields every account request carries.
     */
    JSONObject getCommonParams(Context context);

    /**
     * The local-broadcast action of a WeChat sign-in result.
     */
    String getLoginAction();

    /**
     * A login page was shown.
     */
    void onEnterLogin(Context context);
}
