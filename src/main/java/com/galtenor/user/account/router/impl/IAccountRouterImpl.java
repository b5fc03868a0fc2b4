/*
 * Implements AccountRouter by forwarding every call unchanged to static launchers on ActivityLogin
 * and ActivityAccountDestroy, adding no logic of its own. The Activity and Fragment overloads
 * differ only in which component starts the screen and so receives the result for the given
 * request code.
 */
package com.galtenor.user.account.router.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.ui.destroy.ActivityAccountDestroy;
import com.ralmemex.xmaster.AccountRouter;

public class IAccountRouterImpl implements AccountRouter {

    /**
     * 启动登录页面
     */
    @Override
    public void invokeLogin(Context context) {
        ActivityLogin.start(context);
    }

    @Override
    public void invokeLoginWithBundle(Activity activity, int requestCode, Bundle extras) {
        ActivityLogin.startForResult(activity, requestCode, extras);
    }

    @Override
    public void invokeLoginWithBundle(Fragment fragment, int requestCode, Bundle extras) {
        ActivityLogin.startForResult(fragment, requestCode, extras);
    }

    /**
     * 打开重置密码页面
     */
    @Override
    public void invokeResetPassword(Context context, String userName) {
        ActivityLogin.startResetPassword(context, userName);
    }

    /**
     * 打开注销账号页面
     */
    @Override
    public void invokeAccountDestroy(Activity activity, int requestCode, int rid, String accountName) {
        // The destroy screen sets RESULT_OK and finishes only after its request succeeds; leaving
        // with the back button yields the default cancelled result.
        ActivityAccountDestroy.startForResult(activity, requestCode, rid, accountName);
    }

    @Override
    public void invokeAccountDestroyByFragment(Fragment fragment, int requestCode, int rid, String accountName) {
        // The fragment, not its host activity, gets onActivityResult for this request code.
        ActivityAccountDestroy.startForResult(fragment, requestCode, rid, accountName);
    }
}
