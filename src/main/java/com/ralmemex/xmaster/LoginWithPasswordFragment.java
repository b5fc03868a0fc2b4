/*
 * Password login page with from-type 20. The phone number comes from the login activity, and
 * submit checks the network, the phone number and the password before sending a type-1 login
 * through PasswordLoginPresenter. It can also log in by itself with a password passed in its
 * arguments. Buttons lead to the verification-code page (21) and to the reset flow (30).
 */
package com.ralmemex.xmaster;

import android.widget.Toast;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.ActivityLogin;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.ILoginPresenter;
import com.galtenor.user.account.contract.ILoginView;

/**
 * 密码登录页
 */
public class LoginWithPasswordFragment extends LoginBaseFragment implements ILoginView {

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_login_with_pwd;
    }

    @Override
    protected void initView() {
        getBinding().setModel(new AccountModel(getLoginActivity().getAccount()));
        getBinding().setHandler(new LoginWithPasswordHandler());
        // The hint is set in code rather than in the layout.
        getBinding().passwordInput.setHint(getString(AccountResources.Strings.account_input_password));
    }

    @Override
    protected void onViewReady() {
        // ResetNewPasswordFragment.onSuccess opens this page (20) with KEY_AUTO_LOGIN true and the new
        // password in RESULT_PASSWORD, so it logs in at once.
        if (getArguments() != null) {
            boolean autoLogin = getArguments().getBoolean("KEY_AUTO_LOGIN");
            String password = getArguments().getString("RESULT_PASSWORD");
            if (autoLogin) {
                getBinding().passwordInput.setPassword(password);
                submitLogin();
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new PasswordLoginPresenter(context, this);
    }

    @Override
    protected int getFromType() {
        // InputAccountFragment fills its account back in when KEY_FROM is 20.
        return 20;
    }

    public class LoginWithPasswordHandler {
        public void onSubmitClick() {
            submitLogin();
        }

        public void onVerifyClick() {
            goToVerifyCode();
        }

        public void onForgotClick() {
            goToResetPassword();
        }
    }

    protected LoginWithPasswordBinding getBinding() {
        return (LoginWithPasswordBinding) binding;
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.service.onEnterLogin(context);
    }

    @Override
    public void onLoginSuccess(String extraInfo) {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_login_success, Toast.LENGTH_SHORT).show();
        // Unlike the code pages, this passes the typed password on to onLoginComplete.
        getLoginActivity().onLoginComplete(getBinding().getModel().getText(), getBinding().passwordInput.getInputPassword(), extraInfo);
    }

    @Override
    public void onAccountNotExist() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_no_register, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWrongPassword() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_check_account_pwd, Toast.LENGTH_SHORT).show();
    }

    /**
     * No code is sent from this page, so an expired-code answer is shown as a server error.
     */
    @Override
    public void onVerifyCodeExpired() {
        onLoadError();
    }

    @Override
    public void onLoadError() {
        dismissLoadingDialog();
        showServerError();
    }

    /**
     * Stops at the first failing check: network, then phone number, then password.
     */
    private void submitLogin() {
        if (!checkNetwork()) {
            return;
        }
        String phoneNum = getBinding().getModel().getText();
        if (!checkPhoneNumber(phoneNum)) {
            return;
        }
        String password = getBinding().passwordInput.getInputPassword();
        if (!checkPassword(password)) {
            return;
        }
        loginWithPassword(phoneNum, password);
    }

    /**
     * This uses the activity's showLoading instead of showLoadingDialog, yet the callbacks still call
     * dismissLoadingDialog.
     */
    private void loginWithPassword(String phoneNum, String password) {
        ((ActivityLogin) activity).showLoading();

        String json = new AccountParams(context).setUserName(phoneNum).setPassword(password).setType(1).applyShareInfo(context).toJsonString();
        ((ILoginPresenter) presenter).login(json);
    }

    private void goToResetPassword() {
        getLoginActivity().switchFragment(30, buildArgs(), false);
    }

    private void goToVerifyCode() {
        getLoginActivity().switchFragment(21, buildArgs(), false);
    }

    @Override
    public boolean canGoBack() {
        if (getArguments() != null) {
            int from = getArguments().getInt("KEY_FROM");
            // KEY_FROM 1, 21 or 30 goes back to page 1, and 31 (the new-password page) asks before
            // quitting; other values are consumed without doing anything.
            switch (from) {
                case 1:
                case 21:
                case 30:
                    getLoginActivity().switchFragment(1, buildArgs(), true);
                    break;
                case 31:
                    confirmQuit();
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
        String msg = context.getString(AccountResources.Strings.account_prompt_quit_login_with_pwd);
        DialogUtils.show(context, msg, rightAction);
    }
}
