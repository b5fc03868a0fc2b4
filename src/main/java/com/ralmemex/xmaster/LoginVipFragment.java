/*
 * Verification-code login page for the VIP flow, with from-type 22. The phone number comes from
 * the login activity's account, and submit checks the network, the phone number and the code
 * before sending a type-1 login through LoginPresenter. The result callbacks either finish the
 * login or show a toast, and each of them dismisses the loading dialog first.
 */
package com.ralmemex.xmaster;

import android.widget.Toast;

import com.galtenor.user.account.AccountParams;
import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.base.BasePresenter;
import com.galtenor.user.account.base.LoginBaseFragment;
import com.galtenor.user.account.contract.ILoginPresenter;
import com.galtenor.user.account.contract.ILoginView;

/**
 * VIP专属登录页
 */
public class LoginVipFragment extends LoginBaseFragment implements ILoginView {

    @Override
    protected int getLayoutId() {
        return AccountResources.Layouts.account_fragment_login_vip;
    }

    @Override
    protected void initView() {
        // The phone number comes from the activity, and the same number is given to the code input
        // so it knows which phone the code is for.
        getBinding().setModel(new AccountModel(getLoginActivity().getAccount()));
        getBinding().setHandler(new LoginVipHandler());
        getBinding().verifyCodeInput.setPhoneNum(getBinding().getModel().getText());
        getBinding().verifyCodeInput.setProcessor(new VerifyCodeProcessor());
    }

    @Override
    public BasePresenter createPresenter() {
        return new LoginPresenter(context, this);
    }

    @Override
    protected int getFromType() {
        // InputAccountFragment fills its account back in when KEY_FROM is 22.
        return 22;
    }

    public class LoginVipHandler {
        public void onSubmitClick() {
            submitLogin();
        }
    }

    protected LoginVipBinding getBinding() {
        return (LoginVipBinding) binding;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page resumes, not only the first time it opens.
        ServiceLocator.service.onEnterLogin(context);
    }

    /**
     * Stops at the first failing check: network, then phone number, then verification code.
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

        // The code is sent in place of a password, together with login type 1 and the share info.
        String json = new AccountParams(context).setUserName(phoneNum).setVerifyCode(verifyCode).setType(1).applyShareInfo(context).toJsonString();
        ((ILoginPresenter) presenter).login(json);
    }

    @Override
    public void onLoginSuccess(String extraInfo) {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_login_success, Toast.LENGTH_SHORT).show();
        getLoginActivity().onLoginComplete(getBinding().getModel().getText(), "", extraInfo);
    }

    @Override
    public void onAccountNotExist() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_no_register, Toast.LENGTH_SHORT).show();
    }

    /**
     * This page sends no password, so a wrong-password answer is shown to the user as a wrong
     * verification code.
     */
    @Override
    public void onWrongPassword() {
        dismissLoadingDialog();
        Toast.makeText(context, AccountResources.Strings.account_user_verify_code_not_right, Toast.LENGTH_SHORT).show();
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
     * Only KEY_FROM 1 is handled, by going back to page 1; for anything else, or with no
     * arguments, it returns false and leaves the back press to the default handling.
     */
    @Override
    public boolean canGoBack() {
        if (getArguments() != null) {
            int from = getArguments().getInt("KEY_FROM");
            if (from == 1) {
                getLoginActivity().switchFragment(1, buildArgs(), true);
                return true;
            }
        }
        return false;
    }
}
