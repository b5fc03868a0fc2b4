/*
 * Verification-code login page with from-type 21. It checks the network, the phone number and the
 * code, then sends a type-1 login through LoginPresenter; it can also submit on its own when it is
 * opened with KEY_AUTO_LOGIN. On success, a response whose isset_pwd is 0 or missing opens page
 * 11, and any other response finishes the login. The back press is routed according to KEY_FROM.
 */
package com.ralmemex.xmaster;

import android.os.Bundle;
import android.widget.Toast;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.ILoginPresenter;
import com.galtenor.user.account.contract.ILoginView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录页
 */
public class LoginWithCodeFragment extends LoginBaseFragment implements ILoginView {

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_login_with_code;
    }

    @Override
    protected void initView() {
        getBinding().setModel(new AccountModel(getLoginActivity().getAccount()));
        getBinding().setHandler(new LoginWithCodeHandler());
        getBinding().verifyCodeInput.setPhoneNum(getBinding().getModel().getText());
        getBinding().verifyCodeInput.setProcessor(new VerifyCodeProcessor());
    }

    /**
     * When KEY_AUTO_LOGIN is true, the code from KEY_VERIFY_CODE is filled in and submitted at
     * once; it still passes through the same checks, so a null or invalid code stops there.
     */
    @Override
    protected void onViewReady() {
        if (getArguments() != null) {
            boolean autoLogin = getArguments().getBoolean("KEY_AUTO_LOGIN");
            String code = getArguments().getString("KEY_VERIFY_CODE");
            if (autoLogin) {
                getBinding().verifyCodeInput.setVerifyCode(code);
                submitLogin();
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new LoginPresenter(context, this);
    }

    @Override
    protected int getFromType() {
        // InputAccountFragment fills its account back in when KEY_FROM is 21.
        return 21;
    }

    public class LoginWithCodeHandler {
        public void onSubmitClick() {
            submitLogin();
        }

        public void onRegisterClick() {
            // Opens page 20 going forward, which is the same number canGoBack uses when KEY_FROM
            // is 20.
            getLoginActivity().switchFragment(20, buildArgs(), false);
        }
    }

    protected LoginWithCodeBinding getBinding() {
        return (LoginWithCodeBinding) binding;
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.service.onEnterLogin(context);
    }

    /**
     * Stops at the first failing check: network, then phone number, then code.
     */
    private void submitLogin() {
        if (!checkNetwork()) {
            return;
        }
        if (!checkPhoneNumber(getBinding().getModel().getText())) {
            return;
        }
        if (!checkVerifyCode(getBinding().verifyCodeInput)) {
            return;
        }
        loginWithCode(getBinding().getModel().getText(), getBinding().verifyCodeInput.getVerifyCode());
    }

    private void loginWithCode(String phoneNum, String verifyCode) {
        showLoadingDialog();

        String json = new AccountParams(context).setUserName(phoneNum).setVerifyCode(verifyCode).setType(1).applyShareInfo(context).toJsonString();
        ((ILoginPresenter) presenter).login(json);
    }

    @Override
    public void onLoginSuccess(String extraInfo) {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_login_success, Toast.LENGTH_SHORT).show();
        try {
            // The response is parsed only here; a JSONException skips the isset_pwd branch and
            // falls through to onLoginComplete.
            JSONObject obj = new JSONObject(extraInfo);
            // optInt gives 0 when the key is missing, so such a response also opens page 11.
            if (obj.optInt("isset_pwd") == 0) {
                Bundle args = buildArgs();
                args.putString("KEY_RESPONSE", extraInfo);
                ((ActivityLogin) activity).switchFragment(11, args, false);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getLoginActivity().onLoginComplete(getBinding().getModel().getText(), "", extraInfo);
    }

    @Override
    public void onAccountNotExist() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_no_register, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the account/password message, not the wrong-code message that LoginVipFragment shows
     * for the same callback.
     */
    @Override
    public void onWrongPassword() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_check_account_pwd, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVerifyCodeExpired() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_user_verify_code_over_time, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadError() {
        dismissLoadingDialog();
        showServerError();
    }

    /**
     * With arguments present the back press is always consumed, even for KEY_FROM values not
     * listed, which then do nothing; with no arguments it returns false.
     */
    @Override
    public boolean canGoBack() {
        if (getArguments() != null) {
            int from = getArguments().getInt("KEY_FROM");
            switch (from) {
                case 1:
                    getLoginActivity().switchFragment(1, buildArgs(), true);
                    break;
                case 10:
                    confirmQuit();
                    break;
                case 20:
                    getLoginActivity().switchFragment(20, buildArgs(), true);
                    break;
            }
            return true;
        }
        return false;
    }

    private void confirmQuit() {
        Runnable rightAction = new Runnable() {
            @Override
            public void run() {
                getLoginActivity().finish();
            }
        };
        String msg = context.getString(AccountResources.Strings.account_prompt_quit_login_with_code);
        DialogUtils.show(context, msg, rightAction);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is still reachable here because super.onDestroyView runs first.
        getBinding().verifyCodeInput.release();
    }
}
